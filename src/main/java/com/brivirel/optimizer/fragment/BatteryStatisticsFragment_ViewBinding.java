/*
 * Binds a BatteryStatisticsFragment's period switch and plot container from a source view, and
 * nulls them again on unbind.
 */
package com.brivirel.optimizer.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.brivirel.optimizer.view.SwitchCompat;

import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class BatteryStatisticsFragment_ViewBinding implements Unbinder {
    private BatteryStatisticsFragment target;

    @UiThread
    public BatteryStatisticsFragment_ViewBinding(BatteryStatisticsFragment target, View source) {
        this.target = target;

        // The switch is the com.brivirel.optimizer.view SwitchCompat type, so the view with this
        // id must be that class or the lookup throws.
        target.mPeriodSwitch = Utils.findRequiredViewAsType(source, 2131296632, "field 'mPeriodSwitch'", SwitchCompat.class);
        target.mPlotContainer = Utils.findRequiredViewAsType(source, 2131296642, "field 'mPlotContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BatteryStatisticsFragment target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mPeriodSwitch = null;
        target.mPlotContainer = null;
    }
}
