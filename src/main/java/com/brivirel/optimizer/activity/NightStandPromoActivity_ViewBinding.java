/*
 * Attaches click handlers to the close and enable buttons of a NightStandPromoActivity, routing
 * them to onClose() and enableFeature(), and detaches them in unbind(). No fields of the activity
 * are set. Instead, the binding keeps its own references to the two buttons so it can remove the
 * listeners later.
 */
package com.brivirel.optimizer.activity;

import android.view.View;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class NightStandPromoActivity_ViewBinding implements Unbinder {
  private NightStandPromoActivity target;

  private View closeButton;
  private View enableButton;

  @UiThread
  public NightStandPromoActivity_ViewBinding(NightStandPromoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NightStandPromoActivity_ViewBinding(final NightStandPromoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeButton = view;
    // The debouncing listener ignores taps that arrive before the main thread re-enables it after
    // a click, so quick taps don't run onClose() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable, "method 'enableFeature'");
    enableButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enableFeature();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    closeButton.setOnClickListener(null);
    closeButton = null;
    enableButton.setOnClickListener(null);
    enableButton = null;
  }
}
