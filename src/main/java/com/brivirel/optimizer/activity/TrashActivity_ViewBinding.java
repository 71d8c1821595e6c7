/*
 * Binds a TrashActivity's storage summary views, health indicator, recycler view, clean button and
 * app bar, and routes clean-button taps to clean(). The summary views reuse the ram_* ids, so this
 * activity's layout must declare those ids even though the fields describe space rather than
 * memory. A missing or mistyped view throws during construction. unbind() nulls every field,
 * detaches the click listener, and rejects a second call.
 */
package com.brivirel.optimizer.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.view.IndicatorView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class TrashActivity_ViewBinding implements Unbinder {
  private TrashActivity target;

  /**
   * Kept apart from mCleanButton so unbind() can still remove the listener after the activity's
   * field is nulled.
   */
  private View cleanButton;

  @UiThread
  public TrashActivity_ViewBinding(TrashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrashActivity_ViewBinding(final TrashActivity target, View source) {
    this.target = target;

    View view;
    // Field names and ids differ: mSpaceUsed reads R.id.ram_used, and the next four follow the
    // same pattern, so changing either side means keeping this mapping in step.
    target.mSpaceUsed = Utils.findRequiredViewAsType(source, R.id.ram_used, "field 'mSpaceUsed'", TextView.class);
    target.mSpaceUsedUnit = Utils.findRequiredViewAsType(source, R.id.ram_used_unit, "field 'mSpaceUsedUnit'", TextView.class);
    target.mSpaceAvailable = Utils.findRequiredViewAsType(source, R.id.ram_available, "field 'mSpaceAvailable'", TextView.class);
    target.mSpaceAvailableUnit = Utils.findRequiredViewAsType(source, R.id.ram_available_unit, "field 'mSpaceAvailableUnit'", TextView.class);
    target.mSpaceUsagePercent = Utils.findRequiredViewAsType(source, R.id.ram_usage_percent, "field 'mSpaceUsagePercent'", TextView.class);
    target.mPercentSymbol = Utils.findRequiredViewAsType(source, R.id.percent_symbol, "field 'mPercentSymbol'", TextView.class);
    target.mHealthIndicatorView = Utils.findRequiredViewAsType(source, R.id.health_indicator_view, "field 'mHealthIndicatorView'", IndicatorView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, and the description names both for
    // error messages.
    view = Utils.findRequiredView(source, R.id.clean_button, "field 'mCleanButton' and method 'clean'");
    target.mCleanButton = Utils.castView(view, R.id.clean_button, "field 'mCleanButton'", Button.class);
    cleanButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clean();
      }
    });
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    // Three labels in fixed order: used label, available label, percent sign. The last is the same
    // view as mPercentSymbol, so a change to one shows in the other.
    target.mLabels = Utils.listOf(new TextView[] {
        Utils.findRequiredViewAsType(source, R.id.ram_used_label, "field 'mLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ram_available_label, "field 'mLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.percent_symbol, "field 'mLabels'", TextView.class)
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpaceUsed = null;
    target.mSpaceUsedUnit = null;
    target.mSpaceAvailable = null;
    target.mSpaceAvailableUnit = null;
    target.mSpaceUsagePercent = null;
    target.mPercentSymbol = null;
    target.mHealthIndicatorView = null;
    target.mRecyclerView = null;
    target.mCleanButton = null;
    target.mAppBarLayout = null;
    target.mLabels = null;

    // Done after the fields are nulled, using the binding's own reference, since the activity's
    // mCleanButton is already null at this point.
    cleanButton.setOnClickListener(null);
    cleanButton = null;
  }
}
