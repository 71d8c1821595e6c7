/*
 * Binds the dashboard fragment's views to its fields, wires clicks and one long click to its
 * methods, and copies a few dimension and timing resources into its fields. Each lookup throws
 * when the id is missing from the layout. Each cast throws on a view of the wrong type, naming the
 * quoted field or method in the message. Several dashboard items get only a listener, so the
 * target keeps no reference to them. The resource reads come last and depend on the root container
 * being bound.
 */
package com.brivirel.optimizer.activity;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class FastBoostFragment$$ViewInjector<T extends FastBoostFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root container is bound first; its Resources are read at the end of this method.
    view = finder.findRequiredView(source, R.id.rootContainer, "field 'mRootContainer'");
    target.mRootContainer = finder.castView(view, R.id.rootContainer, "field 'mRootContainer'");
    // One lookup serves both the field and the click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.bt_advanced, "field 'mAdvancedButton' and method 'startAdvancedMode'");
    target.mAdvancedButton = finder.castView(view, R.id.bt_advanced, "field 'mAdvancedButton'");
    // DebouncingOnClickListener ignores clicks on any debounced view until a runnable it posts has
    // run, so a fast double tap calls startAdvancedMode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.startAdvancedMode();
      }
    });
    // The long-click result is whatever startDevActivity returns. True consumes the press; false
    // lets the normal click follow on release.
    view = finder.findRequiredView(source, R.id.tv_percent, "field 'mPercentTextView' and method 'startDevActivity'");
    target.mPercentTextView = finder.castView(view, R.id.tv_percent, "field 'mPercentTextView'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View clicked) {
        return target.startDevActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.button, "field 'mBoostButton' and method 'boost'");
    target.mBoostButton = finder.castView(view, R.id.button, "field 'mBoostButton'");
    // The same debouncing applies here, so a quick double tap starts one boost.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.boost();
      }
    });
    // Bound as a plain View, so no cast is needed.
    target.mBoostButtonFade = finder.findRequiredView(source, R.id.fade, "field 'mBoostButtonFade'");
    view = finder.findRequiredView(source, R.id.seek_progress, "field 'mProgressSeekBar'");
    target.mProgressSeekBar = finder.castView(view, R.id.seek_progress, "field 'mProgressSeekBar'");
    view = finder.findRequiredView(source, R.id.hi_health, "field 'mHealthIndicatorView'");
    target.mHealthIndicatorView = finder.castView(view, R.id.hi_health, "field 'mHealthIndicatorView'");
    // Percent and unit views for memory, battery and storage are bound in pairs, and castView
    // checks each against its field's type.
    view = finder.findRequiredView(source, R.id.pi_memory_percent, "field 'mMemoryPercent'");
    target.mMemoryPercent = finder.castView(view, R.id.pi_memory_percent, "field 'mMemoryPercent'");
    view = finder.findRequiredView(source, R.id.pi_memory_unit, "field 'mMemoryValueUnit'");
    target.mMemoryValueUnit = finder.castView(view, R.id.pi_memory_unit, "field 'mMemoryValueUnit'");
    view = finder.findRequiredView(source, R.id.pi_battery_percent, "field 'mBatteryPercent'");
    target.mBatteryPercent = finder.castView(view, R.id.pi_battery_percent, "field 'mBatteryPercent'");
    view = finder.findRequiredView(source, R.id.pi_battery_unit, "field 'mBatteryValueUnit'");
    target.mBatteryValueUnit = finder.castView(view, R.id.pi_battery_unit, "field 'mBatteryValueUnit'");
    view = finder.findRequiredView(source, R.id.pi_storage_percent, "field 'mStoragePercent'");
    target.mStoragePercent = finder.castView(view, R.id.pi_storage_percent, "field 'mStoragePercent'");
    view = finder.findRequiredView(source, R.id.pi_storage_unit, "field 'mStorageValueUnit'");
    target.mStorageValueUnit = finder.castView(view, R.id.pi_storage_unit, "field 'mStorageValueUnit'");
    view = finder.findRequiredView(source, R.id.tv_systemHealthValue, "field 'mSystemHealthValue'");
    target.mSystemHealthValue = finder.castView(view, R.id.tv_systemHealthValue, "field 'mSystemHealthValue'");
    view = finder.findRequiredView(source, R.id.ll_systemHealthContainer, "field 'mSystemHealthContainer'");
    target.mSystemHealthContainer = finder.castView(view, R.id.ll_systemHealthContainer, "field 'mSystemHealthContainer'");
    view = finder.findRequiredView(source, R.id.rl_systemHealthValueContainer, "field 'mSystemHealthValueContainer'");
    target.mSystemHealthValueContainer = finder.castView(view, R.id.rl_systemHealthValueContainer, "field 'mSystemHealthValueContainer'");
    target.mAdvancedButtonBar = finder.findRequiredView(source, R.id.ll_advanced_buttons_container, "field 'mAdvancedButtonBar'");
    view = finder.findRequiredView(source, R.id.iv_notification_manager_new, "field 'mNotificationManagerNewBadge'");
    target.mNotificationManagerNewBadge = finder.castView(view, R.id.iv_notification_manager_new, "field 'mNotificationManagerNewBadge'");
    // Battery, memory and trash items are each kept in an indicator field and also open their own
    // screen on click.
    view = finder.findRequiredView(source, R.id.dashboard_item_battery_optimizer, "field 'mBatteryIndicatorView' and method 'startBatteryActivity'");
    target.mBatteryIndicatorView = finder.castView(view, R.id.dashboard_item_battery_optimizer, "field 'mBatteryIndicatorView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.startBatteryActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.dashboard_item_memory_manager, "field 'mMemoryIndicatorView' and method 'startMemoryManager'");
    target.mMemoryIndicatorView = finder.castView(view, R.id.dashboard_item_memory_manager, "field 'mMemoryIndicatorView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.startMemoryManager();
      }
    });
    view = finder.findRequiredView(source, R.id.dashboard_item_trash_manager, "field 'mStorageIndicatorView' and method 'startTrashManager'");
    target.mStorageIndicatorView = finder.castView(view, R.id.dashboard_item_trash_manager, "field 'mStorageIndicatorView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.startTrashManager();
      }
    });
    // This item is both kept in a View field and given a click listener, though its description
    // names only the method.
    view = finder.findRequiredView(source, R.id.dashboard_item_notification_manager, "method 'startNotificationManager'");
    target.mNotificationManagerDashboardItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.startNotificationManager();
      }
    });
    // The remaining dashboard items only get click handlers, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.dashboard_item_game_boost, "method 'startGameBoost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.startGameBoost();
      }
    });
    view = finder.findRequiredView(source, R.id.dashboard_item_auto_start, "method 'startAutoStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.startAutoStart();
      }
    });
    view = finder.findRequiredView(source, R.id.dashboard_item_apk_manager, "method 'startAppManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.startAppManager();
      }
    });
    view = finder.findRequiredView(source, R.id.dashboard_item_battery_usage, "method 'startBatteryUsage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.startBatteryUsage();
      }
    });

    // Reads resources only after all views are bound, through the root container.
    // getDimensionPixelSize rounds to whole pixels; for example, 48dp at density 2.0 gives 96.
    Resources res = target.mRootContainer.getResources();
    target.SWIPE_MAX_OFF_PATH = res.getDimensionPixelSize(R.dimen.swipe_max_off_path);
    // Native ad width, native ad height and banner height, all in pixels.
    target.mBoostNativeWidth = res.getDimensionPixelSize(R.dimen.boost_native_width);
    target.mBoostNativeHeight = res.getDimensionPixelSize(R.dimen.boost_native_height);
    target.mBannerHeight = res.getDimensionPixelSize(R.dimen.banner_height);
    // The platform's short animation time, in milliseconds.
    target.mAnimDuration = res.getInteger(android.R.integer.config_shortAnimTime);
  }

  /**
   * Nulls the view fields only. Click listeners stay on the views, and the pixel sizes and
   * animation time keep their values.
   */
  @Override public void reset(T target) {
    target.mRootContainer = null;
    target.mAdvancedButton = null;
    target.mPercentTextView = null;
    target.mBoostButton = null;
    target.mBoostButtonFade = null;
    target.mProgressSeekBar = null;
    target.mHealthIndicatorView = null;
    target.mMemoryPercent = null;
    target.mMemoryValueUnit = null;
    target.mBatteryPercent = null;
    target.mBatteryValueUnit = null;
    target.mStoragePercent = null;
    target.mStorageValueUnit = null;
    target.mSystemHealthValue = null;
    target.mSystemHealthContainer = null;
    target.mSystemHealthValueContainer = null;
    target.mAdvancedButtonBar = null;
    target.mNotificationManagerNewBadge = null;
    target.mBatteryIndicatorView = null;
    target.mMemoryIndicatorView = null;
    target.mStorageIndicatorView = null;
    target.mNotificationManagerDashboardItem = null;
  }
}
