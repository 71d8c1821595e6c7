/*
 * Binds the two annotated views of BatteryStatisticsFragment. inject looks up the period switch
 * and the plot container in the source by id and casts them into the fragment's fields. reset
 * clears both fields so the fragment drops its view references.
 */
package com.brivirel.optimizer.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.view.SwitchCompat;

public class BatteryStatisticsFragment$$ViewInjector<T extends BatteryStatisticsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.period_switch, "field 'mPeriodSwitch'");
    target.mPeriodSwitch = finder.castView(view, R.id.period_switch, "field 'mPeriodSwitch'");
    view = finder.findRequiredView(source, R.id.plot_container, "field 'mPlotContainer'");
    target.mPlotContainer = finder.castView(view, R.id.plot_container, "field 'mPlotContainer'");
  }

  @Override public void reset(T target) {
    target.mPeriodSwitch = null;
    target.mPlotContainer = null;
  }
}
