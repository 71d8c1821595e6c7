/*
 * Connects the clock, date, charge and swipe-hint text views, plus two custom views of a
 * NightStandActivity layout, to the activity's fields, and clears them in unbind(). Each lookup is
 * required: a missing id or a wrong view class throws while the binding is built, before the
 * activity can use any field. The binding keeps the activity only until unbind(), which may be
 * called once.
 */
package com.brivirel.optimizer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.view.NightStandBackgroundView;
import com.brivirel.optimizer.view.NightStandIndicatorView;

import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class NightStandActivity_ViewBinding implements Unbinder {
  private NightStandActivity target;

  @UiThread
  public NightStandActivity_ViewBinding(NightStandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NightStandActivity_ViewBinding(NightStandActivity target, View source) {
    this.target = target;

    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mChargeLevel = Utils.findRequiredViewAsType(source, R.id.charge_level, "field 'mChargeLevel'", TextView.class);
    target.mSwipeUp = Utils.findRequiredViewAsType(source, R.id.swipe_up, "field 'mSwipeUp'", TextView.class);
    target.mChargeLeft = Utils.findRequiredViewAsType(source, R.id.charge_left, "field 'mChargeLeft'", TextView.class);
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'mIndicatorView'", NightStandIndicatorView.class);
    // The background view is looked up under battery_view, an id that does not match the field's
    // name, so renaming that layout id means changing this line.
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.battery_view, "field 'mBackgroundView'", NightStandBackgroundView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NightStandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() fail the check above.
    this.target = null;

    target.mTime = null;
    target.mDate = null;
    target.mChargeLevel = null;
    target.mSwipeUp = null;
    target.mChargeLeft = null;
    target.mIndicatorView = null;
    target.mBackgroundView = null;
  }
}
