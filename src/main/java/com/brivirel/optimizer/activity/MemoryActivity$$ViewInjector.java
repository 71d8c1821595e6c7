/*
 * Binds the memory screen's views into a MemoryActivity after its layout is set. inject looks up
 * each required view by id, casts it to the type of the target field and assigns it, and reset
 * sets the same fields back to null. The quoted field names only label error messages, so a
 * missing id fails during inject and not later as a null dereference.
 */
package com.brivirel.optimizer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.brivirel.optimizer.R;

// Generated code from Butter Knife. Do not modify!
public class MemoryActivity$$ViewInjector<T extends MemoryActivity> implements Injector<T> {
  /**
   * Butter Knife's findRequiredView throws when the id is absent from source, so every view listed
   * here must exist in the layout passed to setContentView.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_used, "field 'mRamUsed'");
    target.mRamUsed = finder.castView(view, R.id.tv_used, "field 'mRamUsed'");
    view = finder.findRequiredView(source, R.id.tv_used_unit, "field 'mRamUsedUnit'");
    target.mRamUsedUnit = finder.castView(view, R.id.tv_used_unit, "field 'mRamUsedUnit'");
    view = finder.findRequiredView(source, R.id.tv_available, "field 'mRamAvailable'");
    target.mRamAvailable = finder.castView(view, R.id.tv_available, "field 'mRamAvailable'");
    view = finder.findRequiredView(source, R.id.tv_available_unit, "field 'mRamAvailableUnit'");
    target.mRamAvailableUnit = finder.castView(view, R.id.tv_available_unit, "field 'mRamAvailableUnit'");
    view = finder.findRequiredView(source, R.id.tv_usage_percent, "field 'mRamUsagePercent'");
    target.mRamUsagePercent = finder.castView(view, R.id.tv_usage_percent, "field 'mRamUsagePercent'");
    view = finder.findRequiredView(source, R.id.tv_percent_symbol, "field 'mPercentSymbol'");
    target.mPercentSymbol = finder.castView(view, R.id.tv_percent_symbol, "field 'mPercentSymbol'");
    view = finder.findRequiredView(source, R.id.health_indicator, "field 'mHealthIndicatorView'");
    target.mHealthIndicatorView = finder.castView(view, R.id.health_indicator, "field 'mHealthIndicatorView'");
    view = finder.findRequiredView(source, R.id.main_appbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.main_appbar, "field 'mAppBarLayout'");
    // The tv_percent_symbol view is also bound to mPercentSymbol above, so the same TextView is
    // both its own field and the third entry of mLabels.
    target.mLabels = Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.tv_used_label, "field 'mLabels'"),
        finder.<TextView>findRequiredView(source, R.id.tv_available_label, "field 'mLabels'"),
        finder.<TextView>findRequiredView(source, R.id.tv_percent_symbol, "field 'mLabels'"));
  }

  /**
   * Clears every field that inject set, including the label list, so the activity no longer holds
   * the views.
   */
  @Override public void reset(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mRamUsed = null;
    target.mRamUsedUnit = null;
    target.mRamAvailable = null;
    target.mRamAvailableUnit = null;
    target.mRamUsagePercent = null;
    target.mPercentSymbol = null;
    target.mHealthIndicatorView = null;
    target.mAppBarLayout = null;
    target.mLabels = null;
  }
}
