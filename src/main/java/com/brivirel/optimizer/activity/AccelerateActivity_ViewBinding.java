/*
 * Connects an AccelerateActivity to the views of its layout and later disconnects them. A
 * constructor looks up each required view by id, stores it in the activity's fields and sends
 * clicks on the done button to onDoneClick. unbind then clears those fields and removes the
 * listener. Binding must happen before unbind, and unbind can run only once per binding.
 */
package com.brivirel.optimizer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.view.AccIndicatorView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class AccelerateActivity_ViewBinding implements Unbinder {
  private AccelerateActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still reach the button to remove its
   * listener after the field is nulled.
   */
  private View doneButtonView;

  @UiThread
  public AccelerateActivity_ViewBinding(AccelerateActivity target) {
    // An activity binds against its window's decor view, so each id below is searched across the
    // whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccelerateActivity_ViewBinding(final AccelerateActivity target, View source) {
    this.target = target;

    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.ac_indicatorView, "field 'mIndicatorView'", AccIndicatorView.class);
    View view;
    // The same lookup feeds both the field and the click handler, and the description names both
    // so that a missing-id error mentions each.
    view = Utils.findRequiredView(source, R.id.bt_done, "field 'mDoneButton' and method 'onDoneClick'");
    target.mDoneButton = Utils.castView(view, R.id.bt_done, "field 'mDoneButton'", Button.class);
    doneButtonView = view;
    // The anonymous listener captures the final target, so the button keeps the activity reachable
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
    target.mPercentTextView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mPercentTextView'", TextView.class);
    target.mSystemHealthValue = Utils.findRequiredViewAsType(source, R.id.tv_systemHealthValue, "field 'mSystemHealthValue'", TextView.class);
    target.mSystemHealthContainer = Utils.findRequiredView(source, R.id.ll_systemHealthContainer, "field 'mSystemHealthContainer'");
    target.mImHelp = Utils.findRequiredViewAsType(source, R.id.im_help, "field 'mImHelp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccelerateActivity target = this.target;
    // Nulling this.target first means a second unbind fails here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicatorView = null;
    target.mDoneButton = null;
    target.mPercentTextView = null;
    target.mSystemHealthValue = null;
    target.mSystemHealthContainer = null;
    target.mImHelp = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
