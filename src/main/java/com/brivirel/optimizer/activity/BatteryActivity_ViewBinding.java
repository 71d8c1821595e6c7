/*
 * Binds the BatteryActivity's tab, pager, temperature, discharge-time, charge and label views from
 * its layout into the activity's fields, and clears them in unbind. No listeners are installed, so
 * binding is only a set of required lookups. The constructor fills the fields and unbind empties
 * them once.
 */
package com.brivirel.optimizer.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.view.IndicatorView;

import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class BatteryActivity_ViewBinding implements Unbinder {
  private BatteryActivity target;

  @UiThread
  public BatteryActivity_ViewBinding(BatteryActivity target) {
    // With no explicit source, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatteryActivity_ViewBinding(BatteryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or if the view is not of the requested
    // class, so a layout that does not match shows up at bind time rather than on first use.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.battery_temperature, "field 'mTemperature'", TextView.class);
    target.mTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.battery_temperature_unit, "field 'mTemperatureUnit'", TextView.class);
    target.mTimeToDischarge = Utils.findRequiredViewAsType(source, R.id.battery_time_to_discharge, "field 'mTimeToDischarge'", TextView.class);
    target.mTimeToDischargeUnit = Utils.findRequiredViewAsType(source, R.id.battery_time_to_discharge_unit, "field 'mTimeToDischargeUnit'", TextView.class);
    target.mChargePercent = Utils.findRequiredViewAsType(source, R.id.battery_percent, "field 'mChargePercent'", TextView.class);
    target.mPercentSymbol = Utils.findRequiredViewAsType(source, R.id.percent, "field 'mPercentSymbol'", TextView.class);
    target.mHealthIndicatorView = Utils.findRequiredViewAsType(source, R.id.hi_health, "field 'mHealthIndicatorView'", IndicatorView.class);
    // This view and mAvailableLabel's view are also reached through mLabels below.
    target.mUsedLabel = Utils.findRequiredViewAsType(source, R.id.battery_used_title, "field 'mUsedLabel'", TextView.class);
    target.mAvailableLabel = Utils.findRequiredViewAsType(source, R.id.battery_time_to_discharge_additional_label, "field 'mAvailableLabel'", TextView.class);
    // mLabels looks up three views a second time: index 0 is the mUsedLabel view, 1 is the
    // mAvailableLabel view and 2 is the mPercentSymbol view, so code changing "all labels" through
    // the array also changes those individual fields.
    target.mLabels = Utils.arrayOf(new TextView[]{Utils.findRequiredViewAsType(source, R.id.battery_used_title, "field 'mLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.battery_time_to_discharge_additional_label, "field 'mLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.percent, "field 'mLabels'", TextView.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryActivity target = this.target;
    // A repeated unbind throws instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    // Only references are dropped here, because the constructor installed no listeners.
    target.mLabels = null;
  }
}
