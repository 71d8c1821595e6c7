/*
 * Wires the close and enable buttons to the target's onClose and enableFeature through debounced
 * click listeners. A missing id throws during lookup.
 */
package com.brivirel.optimizer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class NightStandPromoActivity$$ViewInjector<T extends NightStandPromoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "method 'onClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClose();
      }
    });
    view = finder.findRequiredView(source, R.id.enable, "method 'enableFeature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.enableFeature();
      }
    });
  }

  /**
   * Empty because no view fields are bound; the listeners remain on the views.
   */
  @Override public void reset(T target) {
  }
}
