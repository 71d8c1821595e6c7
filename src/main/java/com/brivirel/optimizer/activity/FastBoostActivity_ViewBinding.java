package com.brivirel.optimizer.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import unnamed.BindingUtils;
import unnamed.CallSuperRequired;
import unnamed.UiThreadOnly;

/**
 * Binds FastBoostActivity's two containers. There are no listeners, so unbind only clears fields
 * and may run once.
 */
public class FastBoostActivity_ViewBinding implements Unbinder {
  private FastBoostActivity target;

  @UiThreadOnly
  public FastBoostActivity_ViewBinding(FastBoostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThreadOnly
  public FastBoostActivity_ViewBinding(FastBoostActivity target, View source) {
    this.target = target;

    target.mRootContainer = BindingUtils.findRequiredViewAsType(source, R.id.fr_rootContainer, "field 'mRootContainer'", ViewGroup.class);
    target.mBannerContainer = BindingUtils.findRequiredViewAsType(source, R.id.container_banner, "field 'mBannerContainer'", ViewGroup.class);
  }

  @Override
  @CallSuperRequired
  public void unbind() {
    FastBoostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootContainer = null;
    target.mBannerContainer = null;
  }
}
