/*
 * Connects NightStandActivity's seven view fields to views in its layout by id. inject looks up
 * each required view in the source with the finder and casts it to the field's declared type,
 * using the quoted field name in error messages. reset sets the same fields back to null so the
 * target stops referencing the views.
 */
package com.brivirel.optimizer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.view.NightStandBackgroundView;
import com.brivirel.optimizer.view.NightStandIndicatorView;

public class NightStandActivity$$ViewInjector<T extends com.brivirel.optimizer.activity.NightStandActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing, so a layout
    // lacking any of these ids stops injection at that field.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.tv_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.tv_charge_level, "field 'mChargeLevel'");
    target.mChargeLevel = finder.castView(view, R.id.tv_charge_level, "field 'mChargeLevel'");
    view = finder.findRequiredView(source, R.id.tv_swipe_up, "field 'mSwipeUp'");
    target.mSwipeUp = finder.castView(view, R.id.tv_swipe_up, "field 'mSwipeUp'");
    view = finder.findRequiredView(source, R.id.tv_charge_left, "field 'mChargeLeft'");
    target.mChargeLeft = finder.castView(view, R.id.tv_charge_left, "field 'mChargeLeft'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicatorView'");
    target.mIndicatorView = finder.castView(view, R.id.indicator, "field 'mIndicatorView'");
    view = finder.findRequiredView(source, R.id.night_stand_background, "field 'mBackgroundView'");
    target.mBackgroundView = finder.castView(view, R.id.night_stand_background, "field 'mBackgroundView'");
  }

  /**
   * Clears exactly the fields inject fills; a field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mTime = null;
    target.mDate = null;
    target.mChargeLevel = null;
    target.mSwipeUp = null;
    target.mChargeLeft = null;
    target.mIndicatorView = null;
    target.mBackgroundView = null;
  }
}
