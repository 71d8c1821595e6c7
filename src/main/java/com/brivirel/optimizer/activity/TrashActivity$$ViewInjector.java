/*
 * Binds the trash screen's usage numbers, units, labels, health indicator, list, clean button and
 * app bar to fields, and sends debounced taps on the clean button to clean. Finder and Injector
 * are imported as nested types, so they appear unqualified. Each lookup throws on a missing id,
 * and each cast throws on a wrong view type.
 */
package com.brivirel.optimizer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class TrashActivity$$ViewInjector<T extends TrashActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // The used and available figures each pair a value view with a unit view.
    view = finder.findRequiredView(source, R.id.ram_used, "field 'mSpaceUsed'");
    target.mSpaceUsed = finder.castView(view, R.id.ram_used, "field 'mSpaceUsed'");
    view = finder.findRequiredView(source, R.id.ram_used_unit, "field 'mSpaceUsedUnit'");
    target.mSpaceUsedUnit = finder.castView(view, R.id.ram_used_unit, "field 'mSpaceUsedUnit'");
    view = finder.findRequiredView(source, R.id.ram_available, "field 'mSpaceAvailable'");
    target.mSpaceAvailable = finder.castView(view, R.id.ram_available, "field 'mSpaceAvailable'");
    view = finder.findRequiredView(source, R.id.ram_available_unit, "field 'mSpaceAvailableUnit'");
    target.mSpaceAvailableUnit = finder.castView(view, R.id.ram_available_unit, "field 'mSpaceAvailableUnit'");
    // The usage percent and its symbol are separate views.
    view = finder.findRequiredView(source, R.id.ram_usage_percent, "field 'mSpaceUsagePercent'");
    target.mSpaceUsagePercent = finder.castView(view, R.id.ram_usage_percent, "field 'mSpaceUsagePercent'");
    view = finder.findRequiredView(source, R.id.percent_symbol, "field 'mPercentSymbol'");
    target.mPercentSymbol = finder.castView(view, R.id.percent_symbol, "field 'mPercentSymbol'");
    view = finder.findRequiredView(source, R.id.health_indicator_view, "field 'mHealthIndicatorView'");
    target.mHealthIndicatorView = finder.castView(view, R.id.health_indicator_view, "field 'mHealthIndicatorView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    // The clean button is both a field and the click source.
    view = finder.findRequiredView(source, R.id.clean_button, "field 'mCleanButton' and method 'clean'");
    target.mCleanButton = finder.castView(view, R.id.clean_button, "field 'mCleanButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clean();
      }
    });
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbar_layout, "field 'mAppBarLayout'");
    // mLabels is a list of three TextViews looked up again by id. The percent_symbol view is also
    // held in mPercentSymbol, so both fields reach the same view.
    target.mLabels = Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.ram_used_label, "field 'mLabels'"),
        finder.<TextView>findRequiredView(source, R.id.ram_available_label, "field 'mLabels'"),
        finder.<TextView>findRequiredView(source, R.id.percent_symbol, "field 'mLabels'"));
  }

  /**
   * Clears all eleven fields, including the label list; the clean listener stays on its view.
   */
  @Override public void reset(T target) {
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
  }
}
