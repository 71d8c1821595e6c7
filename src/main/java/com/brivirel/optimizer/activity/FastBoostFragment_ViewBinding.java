/*
 * Connects a FastBoostFragment to its dashboard layout. The constructor looks up the containers,
 * progress and percent texts, health indicators and dashboard items. It attaches debounced click
 * listeners that call the fragment's start methods and boost, adds a long-click handler on the
 * percent text, and then reads pixel dimensions and an animation duration from resources into the
 * fragment. Each view that got a listener is also kept in a holder here, so unbind can null the
 * fragment's view fields and then detach every listener. The constructor must run before unbind,
 * and unbind works once.
 */
package com.brivirel.optimizer.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.view.IndicatorView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class FastBoostFragment_ViewBinding implements Unbinder {
  private FastBoostFragment target;

  /**
   * Holders for views that have listeners. Some of those views have no field in the fragment, such
   * as the game boost, auto start, app manager and battery usage items, so these holders are the
   * only way unbind can reach them.
   */
  private View advancedButtonView;
  /**
   * Holds the view that gets a long-click listener rather than a click listener, so unbind must
   * clear it with the matching setter.
   */
  private View percentTextViewClick;
  private View boostButtonView;

  private View batteryIndicatorView;
  private View memoryIndicatorView;
  private View storageIndicatorView;
  private View notificationManagerItemView;
  private View gameBoostItemView;
  private View autoStartItemView;
  private View appManagerItemView;
  private View batteryUsageItemView;

  /**
   * This is the only constructor, with no window-based overload, because the fragment is bound
   * against the view passed in as source.
   */
  @UiThread
  public FastBoostFragment_ViewBinding(final FastBoostFragment target, View source) {
    this.target = target;

    View view;
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.rootContainer, "field 'mRootContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.bt_advanced, "field 'mAdvancedButton' and method 'startAdvancedMode'");
    target.mAdvancedButton = Utils.castView(view, R.id.bt_advanced, "field 'mAdvancedButton'", AppCompatTextView.class);
    advancedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAdvancedMode();
      }
    });
    // The percent text's one lookup feeds both its field and startDevActivity.
    view = Utils.findRequiredView(source, R.id.tv_percent, "field 'mPercentTextView' and method 'startDevActivity'");
    target.mPercentTextView = Utils.castView(view, R.id.tv_percent, "field 'mPercentTextView'", TextView.class);
    percentTextViewClick = view;
    // The long click is not debounced. Whatever boolean startDevActivity returns tells Android
    // whether the long press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.startDevActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "field 'mBoostButton' and method 'boost'");
    target.mBoostButton = Utils.castView(view, R.id.button, "field 'mBoostButton'", Button.class);
    boostButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.boost();
      }
    });
    // Stored as a plain View, so any view type with this id is accepted.
    target.mBoostButtonFade = Utils.findRequiredView(source, R.id.fade, "field 'mBoostButtonFade'");
    target.mProgressSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_progress, "field 'mProgressSeekBar'", SeekBar.class);
    target.mHealthIndicatorView = Utils.findRequiredViewAsType(source, R.id.hi_health, "field 'mHealthIndicatorView'", IndicatorView.class);
    target.mMemoryPercent = Utils.findRequiredViewAsType(source, R.id.pi_memory_percent, "field 'mMemoryPercent'", TextView.class);
    target.mMemoryValueUnit = Utils.findRequiredViewAsType(source, R.id.pi_memory_unit, "field 'mMemoryValueUnit'", TextView.class);
    target.mBatteryPercent = Utils.findRequiredViewAsType(source, R.id.pi_battery_percent, "field 'mBatteryPercent'", TextView.class);
    target.mBatteryValueUnit = Utils.findRequiredViewAsType(source, R.id.pi_battery_unit, "field 'mBatteryValueUnit'", TextView.class);
    target.mStoragePercent = Utils.findRequiredViewAsType(source, R.id.pi_storage_percent, "field 'mStoragePercent'", TextView.class);
    target.mStorageValueUnit = Utils.findRequiredViewAsType(source, R.id.pi_storage_unit, "field 'mStorageValueUnit'", TextView.class);
    target.mSystemHealthValue = Utils.findRequiredViewAsType(source, R.id.tv_systemHealthValue, "field 'mSystemHealthValue'", TextView.class);
    target.mSystemHealthContainer = Utils.findRequiredViewAsType(source, R.id.ll_systemHealthContainer, "field 'mSystemHealthContainer'", ViewGroup.class);
    target.mSystemHealthValueContainer = Utils.findRequiredViewAsType(source, R.id.rl_systemHealthValueContainer, "field 'mSystemHealthValueContainer'", ViewGroup.class);
    // Like the fade view, this is kept untyped, and only visibility or layout properties common to
    // View can be used on it without a cast.
    target.mAdvancedButtonBar = Utils.findRequiredView(source, R.id.ll_advanced_buttons_container, "field 'mAdvancedButtonBar'");
    target.mNotificationManagerNewBadge = Utils.findRequiredViewAsType(source, R.id.iv_notification_manager_new, "field 'mNotificationManagerNewBadge'", ImageView.class);
    // Each indicator lookup feeds both the typed IndicatorView field and the click handler. A view
    // with this id that is not an IndicatorView throws at bind time.
    view = Utils.findRequiredView(source, R.id.dashboard_item_battery_optimizer, "field 'mBatteryIndicatorView' and method 'startBatteryActivity'");
    target.mBatteryIndicatorView = Utils.castView(view, R.id.dashboard_item_battery_optimizer, "field 'mBatteryIndicatorView'", IndicatorView.class);
    batteryIndicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startBatteryActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.dashboard_item_memory_manager, "field 'mMemoryIndicatorView' and method 'startMemoryManager'");
    target.mMemoryIndicatorView = Utils.castView(view, R.id.dashboard_item_memory_manager, "field 'mMemoryIndicatorView'", IndicatorView.class);
    memoryIndicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMemoryManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.dashboard_item_trash_manager, "field 'mStorageIndicatorView' and method 'startTrashManager'");
    target.mStorageIndicatorView = Utils.castView(view, R.id.dashboard_item_trash_manager, "field 'mStorageIndicatorView'", IndicatorView.class);
    storageIndicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startTrashManager();
      }
    });
    // The notification manager item is stored in the fragment as a raw View with no cast, and it
    // also gets a listener.
    view = Utils.findRequiredView(source, R.id.dashboard_item_notification_manager, "method 'startNotificationManager'");
    target.mNotificationManagerDashboardItem = view;
    notificationManagerItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNotificationManager();
      }
    });
    // The remaining dashboard items get only listeners. Their views are kept solely in the holders
    // above.
    view = Utils.findRequiredView(source, R.id.dashboard_item_game_boost, "method 'startGameBoost'");
    gameBoostItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startGameBoost();
      }
    });
    view = Utils.findRequiredView(source, R.id.dashboard_item_auto_start, "method 'startAutoStart'");
    autoStartItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAutoStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.dashboard_item_apk_manager, "method 'startAppManager'");
    appManagerItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAppManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.dashboard_item_battery_usage, "method 'startBatteryUsage'");
    batteryUsageItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startBatteryUsage();
      }
    });

    // Resources come from the source view's context, so values match the configuration of the
    // inflated layout.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts each dimension to whole pixels for the current screen
    // density.
    target.SWIPE_MAX_OFF_PATH = res.getDimensionPixelSize(R.dimen.swipe_max_off_path);
    target.mBoostNativeWidth = res.getDimensionPixelSize(R.dimen.boost_native_width);
    target.mBoostNativeHeight = res.getDimensionPixelSize(R.dimen.boost_native_height);
    target.mBannerHeight = res.getDimensionPixelSize(R.dimen.banner_height);

    // The duration comes from the platform's config_shortAnimTime integer resource, not from one
    // defined by the app.
    target.mAnimDuration = res.getInteger(android.R.integer.config_shortAnimTime);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastBoostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first makes a repeated unbind throw at the check above.
    this.target = null;

    // Only view references are cleared here. The pixel sizes and duration read from resources stay
    // in the fragment.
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

    advancedButtonView.setOnClickListener(null);
    advancedButtonView = null;
    // This view had a long-click listener, so it is cleared with setOnLongClickListener. Calling
    // setOnClickListener(null) would leave the handler attached.
    percentTextViewClick.setOnLongClickListener(null);
    percentTextViewClick = null;
    boostButtonView.setOnClickListener(null);
    boostButtonView = null;
    batteryIndicatorView.setOnClickListener(null);
    batteryIndicatorView = null;
    memoryIndicatorView.setOnClickListener(null);
    memoryIndicatorView = null;
    storageIndicatorView.setOnClickListener(null);
    storageIndicatorView = null;
    notificationManagerItemView.setOnClickListener(null);
    notificationManagerItemView = null;
    gameBoostItemView.setOnClickListener(null);
    gameBoostItemView = null;
    autoStartItemView.setOnClickListener(null);
    autoStartItemView = null;
    appManagerItemView.setOnClickListener(null);
    appManagerItemView = null;
    // All eleven holders are detached, so none of the captured-target listeners can call into the
    // fragment after unbind.
    batteryUsageItemView.setOnClickListener(null);
    batteryUsageItemView = null;
  }
}
