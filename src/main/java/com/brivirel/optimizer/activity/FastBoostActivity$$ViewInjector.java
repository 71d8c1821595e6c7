/*
 * Binds the launcher's root and banner containers by id into the target's fields. A missing view,
 * or one of the wrong type, makes the lookup throw with the quoted field name in its message.
 */
package com.brivirel.optimizer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class FastBoostActivity$$ViewInjector<T extends FastBoostActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fr_rootContainer, "field 'mRootContainer'");
    target.mRootContainer = finder.castView(view, R.id.fr_rootContainer, "field 'mRootContainer'");
    view = finder.findRequiredView(source, R.id.container_banner, "field 'mBannerContainer'");
    target.mBannerContainer = finder.castView(view, R.id.container_banner, "field 'mBannerContainer'");
  }

  /**
   * Drops both view references so the views can be collected.
   */
  @Override public void reset(T target) {
    target.mRootContainer = null;
    target.mBannerContainer = null;
  }
}
