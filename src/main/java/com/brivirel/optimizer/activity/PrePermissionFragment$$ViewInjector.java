/*
 * Binds the pre-permission description and accept button to the fragment's fields, and routes a
 * debounced tap on the button to onAccept.
 */
package com.brivirel.optimizer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class PrePermissionFragment$$ViewInjector<T extends PrePermissionFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prepermission_desc, "field 'mPrePermissionDesc'");
    target.mPrePermissionDesc = finder.castView(view, R.id.prepermission_desc, "field 'mPrePermissionDesc'");
    // One lookup yields both the field and the click source. A missing id or wrong type throws
    // with the quoted description.
    view = finder.findRequiredView(source, R.id.accept, "field 'mAccept' and method 'onAccept'");
    target.mAccept = finder.castView(view, R.id.accept, "field 'mAccept'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onAccept();
      }
    });
  }

  /**
   * Listeners stay on the views; only the two references are dropped.
   */
  @Override public void reset(T target) {
    target.mPrePermissionDesc = null;
    target.mAccept = null;
  }
}
