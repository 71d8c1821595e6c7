/*
 * Wires the views of a MemoryActivity layout into the activity's fields and later clears them. The
 * one-argument constructor searches the window's decor view. The two-argument one searches any
 * given root: it looks up each id and casts the view to the field's type, and it fails at once if
 * an id is absent or the view has the wrong class. unbind() may run only once. It drops the
 * reference to the activity and nulls every field the constructor set, so the activity no longer
 * holds views after teardown.
 */
package com.brivirel.optimizer.activity;

import android.support.design.widget.AppBarLayout;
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

public class MemoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the bindings as cleared.
   */
  private MemoryActivity target;

  @UiThread
  public MemoryActivity_ViewBinding(MemoryActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's content
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemoryActivity_ViewBinding(MemoryActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mRamUsed = Utils.findRequiredViewAsType(source, R.id.ram_used, "field 'mRamUsed'", TextView.class);
    target.mRamUsedUnit = Utils.findRequiredViewAsType(source, R.id.ram_used_unit, "field 'mRamUsedUnit'", TextView.class);
    target.mRamAvailable = Utils.findRequiredViewAsType(source, R.id.ram_available, "field 'mRamAvailable'", TextView.class);
    target.mRamAvailableUnit = Utils.findRequiredViewAsType(source, R.id.ram_available_unit, "field 'mRamAvailableUnit'", TextView.class);
    target.mRamUsagePercent = Utils.findRequiredViewAsType(source, R.id.ram_usage_percent, "field 'mRamUsagePercent'", TextView.class);
    target.mPercentSymbol = Utils.findRequiredViewAsType(source, R.id.percent_symbol, "field 'mPercentSymbol'", TextView.class);
    target.mHealthIndicatorView = Utils.findRequiredViewAsType(source, R.id.health_indicator_view, "field 'mHealthIndicatorView'", IndicatorView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    // mLabels gathers three text views into one list in a fixed order: used label, available
    // label, percent sign. The percent sign entry is the same view that is also stored in
    // mPercentSymbol.
    target.mLabels = Utils.listOf(new TextView[] {
        Utils.findRequiredViewAsType(source, R.id.ram_used_label, "field 'mLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ram_available_label, "field 'mLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.percent_symbol, "field 'mLabels'", TextView.class)
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryActivity target = this.target;
    // A second call fails here rather than silently nulling fields of an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
