/*
 * Binds the views of an AccelerateActivity layout to its fields by resource id and wires the done
 * button to onDoneClick; reset clears those fields again.
 */
package com.brivirel.optimizer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class AccelerateActivity$$ViewInjector<T extends AccelerateActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout; the quoted field names
    // appear in that error.
    target.mIndicatorView = finder.castView((View) finder.findRequiredView(source, R.id.ac_indicatorView, "field 'mIndicatorView'"), R.id.ac_indicatorView, "field 'mIndicatorView'");
    view = (View) finder.findRequiredView(source, R.id.bt_done, "field 'mDoneButton' and method 'onDoneClick'");
    target.mDoneButton = finder.castView(view, R.id.bt_done, "field 'mDoneButton'");
    // The debouncing listener drops clicks that arrive while an earlier click is still pending, so
    // a double tap calls onDoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    target.mPercentTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_percent, "field 'mPercentTextView'"), R.id.tv_percent, "field 'mPercentTextView'");
    target.mSystemHealthValue = finder.castView((View) finder.findRequiredView(source, R.id.tv_systemHealthValue, "field 'mSystemHealthValue'"), R.id.tv_systemHealthValue, "field 'mSystemHealthValue'");
    target.mSystemHealthContainer = (View) finder.findRequiredView(source, R.id.ll_systemHealthContainer, "field 'mSystemHealthContainer'");
    target.mImHelp = finder.castView((View) finder.findRequiredView(source, R.id.im_help, "field 'mImHelp'"), R.id.im_help, "field 'mImHelp'");
  }

  @Override public void reset(T target) {
    // Called from onDestroy through ButterKnife.reset; code that runs later sees these fields as
    // null.
    target.mIndicatorView = null;
    target.mDoneButton = null;
    target.mPercentTextView = null;
    target.mSystemHealthValue = null;
    target.mSystemHealthContainer = null;
    target.mImHelp = null;
  }
}
