/*
 * Fills a NativeAdOnMainScreenManager's numeric fields from resources: the boost ad's pixel width
 * and height and the platform short animation time. The View constructor only passes on the view's
 * context. unbind has nothing to clear, because only primitive values are bound.
 */
package com.brivirel.optimizer.ads;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class NativeAdOnMainScreenManager_ViewBinding implements Unbinder {
  /**
   * @deprecated Use {@link #NativeAdOnMainScreenManager_ViewBinding(NativeAdOnMainScreenManager, Context)}.
   */
  @Deprecated
  @UiThread
  public NativeAdOnMainScreenManager_ViewBinding(NativeAdOnMainScreenManager target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public NativeAdOnMainScreenManager_ViewBinding(NativeAdOnMainScreenManager target,
      Context context) {
    Resources res = context.getResources();
    target.mBoostNativeWidth = res.getDimensionPixelSize(R.dimen.mopub_native_ad_boost_width);
    target.mBoostNativeHeight = res.getDimensionPixelSize(R.dimen.mopub_native_ad_boost_height);
    // The same three fields are also set by loadNativeAd from the activity's resources.
    target.mAnimDuration = res.getInteger(android.R.integer.config_shortAnimTime);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
