/*
 * Binds GuideFragment's title, description and icon views from the source by id. It also wires the
 * OK button to onOkClick through a debouncing click listener. A view missing from the layout makes
 * findRequiredView fail. reset clears only the three fields, and the button listener stays on the
 * view.
 */
package com.brivirel.optimizer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class GuideFragment$$ViewInjector<T extends GuideFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.tv_desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.iv_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onOkClick'");
    // The debouncing listener ignores repeat clicks that arrive before the first one is handled,
    // so a burst of taps pops the back stack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onOkClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mDesc = null;
    target.mIcon = null;
  }
}
