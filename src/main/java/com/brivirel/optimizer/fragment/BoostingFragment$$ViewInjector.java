/*
 * ButterKnife injector for BoostingFragment. inject looks up each required view by id, casts it
 * into the matching target field, and reads one integer resource into mMaxPercent; reset clears
 * the view fields.
 */
package com.brivirel.optimizer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class BoostingFragment$$ViewInjector<T extends BoostingFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in source, so a layout lacking any of these
    // views fails here.
    view = finder.findRequiredView(source, 2131296296, "field 'mNativeAd'");
    target.mNativeAd = finder.castView(view, 2131296296, "field 'mNativeAd'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, 2131296649, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, 2131296649, "field 'mProgressBar'");
    view = finder.findRequiredView(source, 2131296542, "field 'mIcon'");
    target.mIcon = finder.castView(view, 2131296542, "field 'mIcon'");
    view = finder.findRequiredView(source, 2131296809, "field 'mStatus'");
    target.mStatus = finder.castView(view, 2131296809, "field 'mStatus'");
    view = finder.findRequiredView(source, 2131296401, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, 2131296401, "field 'mMainContainer'");
    // view still holds the last view found, mMainContainer, and is used here only to reach
    // Resources.
    target.mMaxPercent = view.getResources().getInteger(2131361808);
  }

  /**
   * Clears only the six view fields; mMaxPercent is an int and keeps its value.
   */
  @Override public void reset(T target) {
    target.mNativeAd = null;
    target.toolbar = null;
    target.mProgressBar = null;
    target.mIcon = null;
    target.mStatus = null;
    target.mMainContainer = null;
  }
}
