/*
 * Binds the views of a BatteryActivity layout into its fields and later clears them. inject looks
 * up each id in source through the finder, casts the view to the field's type and assigns it, so
 * every listed id must exist in the layout; reset sets the same fields back to null. Field names
 * do not always match their ids: mTemperature is bound to R.id.tv_used and mTimeToDischarge to
 * R.id.tv_available.
 */
package com.brivirel.optimizer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class BatteryActivity$$ViewInjector<T extends BatteryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent, and the quoted field description is what names
    // the broken binding in that failure; castView likewise reports a view of the wrong type.
    target.mTabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'"), R.id.tabs, "field 'mTabLayout'");
    target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'"), R.id.viewpager, "field 'mViewPager'");
    target.mTemperature = finder.castView((View) finder.findRequiredView(source, R.id.tv_used, "field 'mTemperature'"), R.id.tv_used, "field 'mTemperature'");
    target.mTemperatureUnit = finder.castView((View) finder.findRequiredView(source, R.id.tv_used_unit, "field 'mTemperatureUnit'"), R.id.tv_used_unit, "field 'mTemperatureUnit'");
    target.mTimeToDischarge = finder.castView((View) finder.findRequiredView(source, R.id.tv_available, "field 'mTimeToDischarge'"), R.id.tv_available, "field 'mTimeToDischarge'");
    target.mTimeToDischargeUnit = finder.castView((View) finder.findRequiredView(source, R.id.tv_available_unit, "field 'mTimeToDischargeUnit'"), R.id.tv_available_unit, "field 'mTimeToDischargeUnit'");
    target.mChargePercent = finder.castView((View) finder.findRequiredView(source, R.id.tv_usage_percent, "field 'mChargePercent'"), R.id.tv_usage_percent, "field 'mChargePercent'");
    target.mPercentSymbol = finder.castView((View) finder.findRequiredView(source, R.id.tv_percent_symbol, "field 'mPercentSymbol'"), R.id.tv_percent_symbol, "field 'mPercentSymbol'");
    target.mHealthIndicatorView = finder.castView((View) finder.findRequiredView(source, R.id.health_indicator, "field 'mHealthIndicatorView'"), R.id.health_indicator, "field 'mHealthIndicatorView'");
    target.mUsedLabel = finder.castView((View) finder.findRequiredView(source, R.id.tv_used_label, "field 'mUsedLabel'"), R.id.tv_used_label, "field 'mUsedLabel'");
    target.mAvailableLabel = finder.castView((View) finder.findRequiredView(source, R.id.tv_available_label, "field 'mAvailableLabel'"), R.id.tv_available_label, "field 'mAvailableLabel'");
    // mLabels groups three views that are also bound one by one above (mUsedLabel,
    // mAvailableLabel, mPercentSymbol), so the list and those fields refer to the same view
    // objects.
    target.mLabels = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.tv_used_label, "field 'mLabels'"),
        finder.<TextView>findRequiredView(source, R.id.tv_available_label, "field 'mLabels'"),
        finder.<TextView>findRequiredView(source, R.id.tv_percent_symbol, "field 'mLabels'")
    );
  }

  /**
   * Must clear every field that inject sets, including mLabels, so that no view stays referenced
   * from the activity after reset.
   */
  @Override public void reset(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTemperature = null;
    target.mTemperatureUnit = null;
    target.mTimeToDischarge = null;
    target.mTimeToDischargeUnit = null;
    target.mChargePercent = null;
    target.mPercentSymbol = null;
    target.mHealthIndicatorView = null;
    target.mUsedLabel = null;
    target.mAvailableLabel = null;
    target.mLabels = null;
  }
}
