/*
 * Binds the FastBoostActivity's root container and banner container as ViewGroups, and clears them
 * in unbind. There are no listeners, only two required lookups.
 */
package com.brivirel.optimizer.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class FastBoostActivity_ViewBinding implements Unbinder {
  private FastBoostActivity target;

  @UiThread
  public FastBoostActivity_ViewBinding(FastBoostActivity target) {
    // The lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastBoostActivity_ViewBinding(FastBoostActivity target, View source) {
    this.target = target;

    // Both views are cast to ViewGroup. An id that points at a non-container view throws at bind
    // time.
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.fr_rootContainer, "field 'mRootContainer'", ViewGroup.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.container_banner, "field 'mBannerContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastBoostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind throws instead of clearing twice.
    this.target = null;

    target.mRootContainer = null;
    target.mBannerContainer = null;
  }
}
