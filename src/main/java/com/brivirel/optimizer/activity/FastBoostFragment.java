/*
 * Runs the main dashboard screen. It shows a large health gauge with a boost button centred in its
 * dark area, three small gauges for memory, storage and battery, and a hidden bar of feature
 * shortcuts that opens from a button or an upward fling. HealthCalculator recomputes its figures
 * on start, on bus events, after boosts and after some activity results. Its listener posts
 * updateSystemHealth, which animates the big gauge and then refreshes the small gauges through
 * updateStats. A one-shot layout listener stores the heights, margins and scales that the later
 * advanced-mode and button-shift animations read. Boosts run MemoryBooster on a background task
 * and handle the result on the UI thread, while the boostInProgress and advancedModeTransitioning
 * flags gate gestures and mode switches.
 */
package com.brivirel.optimizer.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.brivirel.ads.advertiser.interhelper2.InterHelper;
import com.brivirel.optimizer.OptiApp;
import com.brivirel.optimizer.ads.AdsUxSegment;
import com.brivirel.optimizer.ads.NativeAdOnMainScreenManager;
import com.brivirel.optimizer.fragment.BoostingFragment;
import com.brivirel.optimizer.tool.CoreBackgroundService;
import com.brivirel.optimizer.util.TemperatureUnit;
import com.brivirel.optimizer.view.IndicatorView;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.appmanager.AppScanner;
import com.brivirel.optimizer.battery.BatteryEstimator;
import com.brivirel.optimizer.boost.BoostResult;
import com.brivirel.optimizer.boost.MemoryBooster;
import com.brivirel.optimizer.clean.StorageUtils;
import com.brivirel.optimizer.eventbus.BatteryChangedEvent;
import com.brivirel.optimizer.eventbus.EnabledEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.FlagEvent;
import com.brivirel.optimizer.eventbus.OptimizeFinishedEvent;
import com.brivirel.optimizer.notification.NotificationInitializer;
import com.brivirel.optimizer.notification.NotificationManagerSupport;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.shortcut.AccelerateIconDialog;
import com.brivirel.optimizer.stats.HealthCalculator;
import com.brivirel.optimizer.taskman.MemoryMonitor;
import com.brivirel.optimizer.tool.StartupHelper;
import com.brivirel.optimizer.util.BatteryUtils;
import com.brivirel.optimizer.util.ColorUtils;
import com.brivirel.optimizer.util.IndicatorAnimation;
import com.brivirel.optimizer.util.ToastUtils;
import com.brivirel.optimizer.util.WindowUtils;
import com.brivirel.optimizer.view.IndicatorGeometry;

import java.util.Locale;
import java.util.Random;

import timber.log.Timber;

import android.support.annotation.Nullable;

import bolts.Task;

/**
 * The host must be a FastBoostActivity, because the toolbar setup, menu handling and native-ad
 * calls all cast getActivity() to it.
 */
@SuppressWarnings("WeakerAccess")
public class FastBoostFragment extends Fragment {

    /**
     * A fling's vertical speed, in pixels per second as GestureDetector reports it, must exceed
     * this in absolute value before onFling toggles advanced mode.
     */
    private static final int FLING_VELOCITY_THRESHOLD = 1000;
    /**
     * Both request codes make onActivityResult start a new health calculation.
     */
    public static final int REQUEST_CODE_PERMISSION = 1;
    public static final int REQUEST_CODE_SETTINGS = 2;

    @InjectView(R.id.rootContainer)
    ViewGroup mRootContainer;

    @InjectView(R.id.hi_health)
    IndicatorView mHealthIndicatorView;

    @InjectView(R.id.dashboard_item_memory_manager)
    IndicatorView mMemoryIndicatorView;

    @InjectView(R.id.seek_progress)
    SeekBar mProgressSeekBar;

    @InjectView(R.id.tv_percent)
    TextView mPercentTextView;

    @InjectView(R.id.ll_advanced_buttons_container)
    View mAdvancedButtonBar;

    @InjectView(R.id.bt_advanced)
    AppCompatTextView mAdvancedButton;

    @InjectView(R.id.button)
    Button mBoostButton;

    @InjectView(R.id.fade)
    View mBoostButtonFade;

    @InjectView(R.id.pi_memory_unit)
    TextView mMemoryValueUnit;

    @InjectView(R.id.pi_memory_percent)
    TextView mMemoryPercent;

    @InjectView(R.id.ll_systemHealthContainer)
    ViewGroup mSystemHealthContainer;

    @InjectView(R.id.rl_systemHealthValueContainer)
    ViewGroup mSystemHealthValueContainer;

    @InjectView(R.id.tv_systemHealthValue)
    TextView mSystemHealthValue;

    @InjectView(R.id.pi_storage_unit)
    TextView mStorageValueUnit;

    @InjectView(R.id.pi_storage_percent)
    TextView mStoragePercent;

    @InjectView(R.id.dashboard_item_trash_manager)
    IndicatorView mStorageIndicatorView;

    @InjectView(R.id.dashboard_item_battery_optimizer)
    IndicatorView mBatteryIndicatorView;

    @InjectView(R.id.pi_battery_unit)
    TextView mBatteryValueUnit;

    @InjectView(R.id.pi_battery_percent)
    TextView mBatteryPercent;

    @Nullable
    @InjectView(R.id.dashboard_item_notification_manager)
    View mNotificationManagerDashboardItem;

    @InjectView(R.id.iv_notification_manager_new)
    ImageView mNotificationManagerNewBadge;

    /**
     * Shared duration for the gauge resize, container scaling, button shifts and the halo
     * fade-out. startAdvancedMode retries after this plus 100 ms.
     */
    int mAnimDuration;

    /**
     * Minimum vertical distance in pixels between a fling's start and end points before onFling
     * reacts to it.
     */
    int SWIPE_MAX_OFF_PATH;

    int mBannerHeight;

    int mBoostNativeWidth;
    /**
     * shiftBoostButtonsUp subtracts this height from the screen height to find the lowest y the
     * advanced button may reach.
     */
    int mBoostNativeHeight;

    /**
     * Health value the big gauge currently targets. It starts at 0, so the first nonzero result
     * animates up from zero and a repeated value skips the animation.
     */
    private int lastHealthValue;

    /**
     * Gauge height measured at first layout. The gauge animates back to it when the advanced bar
     * closes or the buttons shift down.
     */
    private int collapsedHealthHeight;
    /**
     * Last scale given to the health container by applyAdvancedOffset or shiftBoostButtonsUp. It
     * is the start value of the next ScaleAnimation.
     */
    private float healthScale;
    /**
     * True while the advanced bar is open. It selects the fling direction that counts and whether
     * collapseAdvancedModeIfOpen acts.
     */
    private boolean advancedModeActive;
    /**
     * Set while the pulsing boost animation runs. Flings are ignored until it clears.
     */
    private boolean boostInProgress;
    /**
     * Set by shiftBoostButtonsUp and cleared by shiftBoostButtonsDown. While it is set,
     * startAdvancedMode first shifts the buttons back down and retries.
     */
    private boolean advancedModeTransitioning;

    /**
     * Boost button top margin from first layout. shiftBoostButtonsDown compares the button's
     * current screen y against it to find how far to move back.
     */
    private int boostButtonTopMargin;
    private int systemHealthBottom;
    /**
     * Offset applied to the health value row by applyAdvancedOffset. hideAdvancedBar reverses
     * exactly this amount.
     */
    private float translationOffset;
    /**
     * Distance the health value row was moved up at first layout so it follows the shrunken
     * container.
     */
    private float pivotOffset;
    private int statusBarHeight;
    /**
     * Equals the status bar height below KitKat and 0 otherwise. It is subtracted from the gauge
     * centre before that centre becomes a layout margin.
     */
    private int topInset;

    private HealthCalculator statsMonitor;
    private boolean showChargeTime;
    private BatteryEstimator batteryTimeEstimator;
    private GestureDetectorCompat gestureDetector;
    /**
     * Display size captured in onCreate. Its height is the base of the overlap check in
     * shiftBoostButtonsUp.
     */
    private Point screenSize;
    /**
     * Resting scale of the health container. It stays 1 unless first layout finds the health value
     * row reaching the boost button.
     */
    private float restScale = 1;
    /**
     * Marks that the health container was scaled for advanced mode or a button shift, so the
     * matching undo animation runs.
     */
    private boolean hasScaledHealthView;

    /**
     * Writes seek bar progress straight into the big gauge and its percent label, with none of the
     * animation that updateSystemHealth uses.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mHealthIndicatorView.setPercent(progress);
            mHealthIndicatorView.invalidate();
            mPercentTextView.setText(String.valueOf(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private final HealthCalculator.CalculationListener statsUpdateListener = new HealthCalculator.CalculationListener() {
        @Override
        public void onFinished() {
            // Posting through the gauge view runs updateSystemHealth on the UI thread, whichever
            // thread the calculator reports from.
            mHealthIndicatorView.post(() -> updateSystemHealth());
        }
    };

    /**
     * Runs after the first layout pass, when measured sizes and screen locations are valid. It
     * positions the boost button and halo, shrinks the health container if needed, and stores the
     * geometry later animations rely on.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Timber.d("Trace OnGlobalLayoutListener 1");
            // Ensure we call it only once
            if (Build.VERSION.SDK_INT >= 16) {
                // The listener removes itself at once so the geometry is computed only once.
                // removeOnGlobalLayoutListener exists from API 16; older releases only have
                // removeGlobalOnLayoutListener.
                mHealthIndicatorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                mHealthIndicatorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            Timber.d("Trace OnGlobalLayoutListener 2");
            // Store collapsed layout height
            collapsedHealthHeight = mHealthIndicatorView.getMeasuredHeight();

            // Position boost buttons
            final Point blackAreaCenter = mHealthIndicatorView.getBlackAreaCenter();
            blackAreaCenter.y -= topInset;

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBoostButton.getLayoutParams();
            // Centres the button on the gauge's dark area. A centre y of 400 with a button height
            // of 120 gives a top margin of 340; the same arithmetic places the halo.
            lp.topMargin = blackAreaCenter.y - mBoostButton.getMeasuredHeight() / 2;
            lp.leftMargin = blackAreaCenter.x - mBoostButton.getMeasuredWidth() / 2;
            mBoostButton.setLayoutParams(lp);

            RelativeLayout.LayoutParams fadeLp = (RelativeLayout.LayoutParams) mBoostButtonFade.getLayoutParams();
            fadeLp.topMargin = blackAreaCenter.y - mBoostButtonFade.getMeasuredHeight() / 2;
            fadeLp.leftMargin = blackAreaCenter.x - mBoostButtonFade.getMeasuredWidth() / 2;
            mBoostButtonFade.setLayoutParams(fadeLp);

            // Both views become visible and fade up to full alpha once they are placed.
            mBoostButton.setVisibility(View.VISIBLE);
            mBoostButtonFade.setVisibility(View.VISIBLE);
            mBoostButton.animate()
                    .alpha(1.0f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
            mBoostButtonFade.animate()
                    .alpha(1.0f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();

            // Determine whether animation should be applied to the top container
            int[] topContainerLocation = new int[2];

            mBoostButton.getLocationOnScreen(topContainerLocation);

            // Stored as the boost button's rest position for shiftBoostButtonsDown.
            boostButtonTopMargin = lp.topMargin;

            mSystemHealthContainer.getLocationOnScreen(topContainerLocation);
            int originalTopLocation = topContainerLocation[1];

            mSystemHealthValueContainer.getLocationOnScreen(topContainerLocation);
            // Screen y of the bottom edge of the health value row.
            systemHealthBottom = topContainerLocation[1] + mSystemHealthValueContainer.getMeasuredHeight();

            Timber.d("Trace OnGlobalLayoutListener 3");
            int boostButtonMargin = systemHealthBottom - boostButtonTopMargin;
            // A positive margin means the value row reaches below the boost button's top. The
            // container is then scaled down so its row ends just above the button.
            if (boostButtonMargin > 0) {
                int newTopLocation = boostButtonTopMargin - mSystemHealthValueContainer.getMeasuredHeight();
                // Worked example: a margin of 340 and a row height of 60 give a new top of 280.
                // With an original top of 100 and a container height of 250, the scale is (280 -
                // 100) / 250 = 0.72.
                restScale = (float) (newTopLocation - originalTopLocation) / mSystemHealthContainer.getMeasuredHeight();
                Timber.d("onGlobalLayout %s", mPercentTextView.getText().toString());

                // Pivoting at the top centre makes the container shrink toward its top edge,
                // keeping it horizontally centred.
                mSystemHealthContainer.setPivotX(mSystemHealthContainer.getMeasuredWidth() / 2);
                mSystemHealthContainer.setPivotY(0);
                mSystemHealthContainer.setScaleX(restScale);
                mSystemHealthContainer.setScaleY(restScale);

                // Distance the value row must rise to meet the new top. It also lowers the stored
                // bottom so systemHealthBottom matches the moved row.
                pivotOffset = topContainerLocation[1] - newTopLocation;
                systemHealthBottom -= pivotOffset;
                mSystemHealthValueContainer.setTranslationY(-pivotOffset);
            }

            Timber.d("Trace OnGlobalLayoutListener 4");
            // Calculate Advanced button bar layout params
            alignAdvancedButtonBar();
            Timber.d("Trace OnGlobalLayoutListener 5");
        }
    };

    /**
     * Returns early if the fragment is detached. A changed health value updates the label and
     * animates the gauge from lastHealthValue to the new value. An unchanged value is applied
     * directly only when it is zero. Both paths end with updateStats.
     */
    private void updateSystemHealth() {
        final int health;
        if (getContext() == null || !isAdded()) return;
        Timber.d("recalculation");
        health = statsMonitor.getTotalHealth();
        final Context context = getContext();
        if (lastHealthValue != health) {
            Timber.d("recalculationReady %d", health);
            if (context != null) {
                mSystemHealthValue.setText(HealthCalculator.getHealthLabel(health, context.getApplicationContext()));
            }

            // ObjectAnimator drives the gauge's "percent" property through its setPercent setter,
            // frame by frame.
            ObjectAnimator healthIndicatorAnimator = ObjectAnimator.ofInt(mHealthIndicatorView, "percent", lastHealthValue, health);
            healthIndicatorAnimator.setInterpolator(new LinearInterpolator());
            healthIndicatorAnimator.setDuration(getResources().getInteger(R.integer.health_indicator_animation_duration));
            // Each frame repaints the gauge and copies the animated integer into the percent
            // label, so the number counts along with the arc.
            healthIndicatorAnimator.addUpdateListener(valueAnimator -> {
                mHealthIndicatorView.invalidate();

                String indicator = String.valueOf(valueAnimator.getAnimatedValue());
                Timber.d("recalculation indicator %s", indicator);
                mPercentTextView.setText(indicator);
            });
            healthIndicatorAnimator.start();
            // Recorded when the animation starts, not when it ends, so a result arriving
            // mid-animation compares against the target value.
            lastHealthValue = health;
        } else {
            // Covers a first result of zero: lastHealthValue also starts at 0, so without this
            // branch the label and gauge would never be set.
            if (health == 0) {
                if (context != null) {
                    mSystemHealthValue.setText(HealthCalculator.getHealthLabel(health, context.getApplicationContext()));
                }
                mHealthIndicatorView.setPercent(health);
                mPercentTextView.setText(String.valueOf(health));
                lastHealthValue = health;
            }
        }
        updateStats();
    }

    /**
     * Sets equal side margins on the advanced bar's centre item so its neighbours line up under
     * the small gauges. The margin is 5/4 of the horizontal gap between the memory gauge centre
     * and the auto-start item centre; the centre item's x cancels out. Centres at 180 and 140 give
     * (180 - 140) * 1.25 = 50 px per side.
     */
    private void alignAdvancedButtonBar() {
        int[] autoStart = new int[2];
        mMemoryIndicatorView.getLocationOnScreen(autoStart);
        int memoryCenter = autoStart[0] + mMemoryIndicatorView.getMeasuredWidth() / 2;
        // The auto-start item is looked up inside the advanced bar, which is INVISIBLE but already
        // measured at this point.
        View autoStartButton = mAdvancedButtonBar.findViewById(R.id.dashboard_item_auto_start);
        autoStartButton.getLocationOnScreen(autoStart);
        int autoStartCenter = autoStart[0] + autoStartButton.getMeasuredWidth() / 2;
        View centerItem = mAdvancedButtonBar.findViewById(R.id.advanced_bar_center);
        centerItem.getLocationOnScreen(autoStart);
        int marginOffset = (int) ((float) (memoryCenter - autoStart[0] - (autoStartCenter - autoStart[0])) * (5f / 4f));

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) centerItem.getLayoutParams();
        lp.leftMargin = marginOffset;
        lp.rightMargin = marginOffset;
        centerItem.setLayoutParams(lp);
    }

    /**
     * Only onFling acts. Every callback returns false, so touch events are observed and never
     * consumed.
     */
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Timber.d("onFling velocityY %f", velocityY);
            // A fling counts only when both events exist, the vertical travel exceeds
            // SWIPE_MAX_OFF_PATH, the speed exceeds FLING_VELOCITY_THRESHOLD and no boost is
            // running.
            if (e1 != null && e2 != null
                    && Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH
                    && Math.abs(velocityY) > FLING_VELOCITY_THRESHOLD
                    && !boostInProgress) {
                // Start y below end y is a downward fling, which closes an open bar. An upward
                // fling opens a closed bar; other combinations do nothing.
                if (advancedModeActive && e1.getY() < e2.getY()) {
                    hideAdvancedBar();
                } else if (!advancedModeActive && e1.getY() > e2.getY()) {
                    startAdvancedMode();
                }
            }
            return false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the event handlers below can fire even
        // while the view is gone. That is why they check isAdded.
        EventBusHolder.getInstance().register(this);

        batteryTimeEstimator = new BatteryEstimator(getContext().getApplicationContext());
        // Starting charging state for the battery line. A FlagEvent replaces it later.
        showChargeTime = BatteryUtils.isCharging(getContext().getApplicationContext());

        runStartupTasks();

        Timber.d("fastTrace5");

        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fast_boost, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come first: every injected view field is null until injection runs.
        ButterKnife.inject(this, view);

        // The notification item is nullable because some layouts may not include it. When present,
        // it is hidden where NotificationManagerSupport reports the feature as unsupported.
        if (mNotificationManagerDashboardItem != null && !NotificationManagerSupport.isSupported(getContext().getApplicationContext())) {
            mNotificationManagerDashboardItem.setVisibility(View.GONE);
        }

        statsMonitor = new HealthCalculator();

        // INVISIBLE rather than GONE keeps the bar measured, and showAdvancedBar and
        // alignAdvancedButtonBar read its height and child positions.
        mAdvancedButtonBar.setVisibility(View.INVISIBLE);
        mProgressSeekBar.setOnSeekBarChangeListener(seekBarListener);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);

        ((FastBoostActivity) getActivity()).setupToolbar(toolbar);

        WindowUtils.applyStatusBarPadding(toolbar, getContext().getApplicationContext());

        // Fires once after the first layout; the geometry fields stay at their defaults until
        // then.
        mHealthIndicatorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        statusBarHeight = WindowUtils.getStatusBarHeight(getContext().getApplicationContext());
        topInset = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? statusBarHeight : 0;
        gestureDetector = new GestureDetectorCompat(getContext().getApplicationContext(), gestureListener);

        // First health calculation. Its result arrives through statsUpdateListener and
        // updateSystemHealth.
        statsMonitor.calculate(getContext().getApplicationContext(), statsUpdateListener);

        updateBatteryText(showChargeTime);

        // LaunchOptions can ask for the screen to open directly in advanced mode.
        if (LaunchOptions.getInstance().shouldOpenAdvancedMode()) {
            startAdvancedMode();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null) {
            // Clears any items already present so the drawer menu is not added on top of them.
            menu.clear();
        }
        inflater.inflate(R.menu.navigation_drawer, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The activity gets the first chance to handle the item; the fragment's default runs only
        // when the activity returns false.
        return ((FastBoostActivity) getActivity()).handleOptionsItem(item) || super.onOptionsItemSelected(item);
    }

    /**
     * On first launch it runs first-launch setup, picks Fahrenheit for a US default locale and
     * stores a random boolean group. On later launches it rescans apps in the background and may
     * show the accelerate-icon dialog once. It also runs deferred setup in the background until
     * that setup is marked done.
     */
    private void runStartupTasks() {
        final AppPreferences settings = AppPreferences.getInstance();

        if (settings.isNotificationCheckEnabled()) {
            // Starts the background service with a check-notification action and enable_flag set
            // to true.
            Intent checkNotifications = new Intent("com.brivirel.optimizer.tool.CoreBackgroundService.CheckNotification", null, getActivity(), CoreBackgroundService.class);
            checkNotifications.putExtra("enable_flag", true);
            getActivity().startService(checkNotifications);
        }

        NotificationInitializer nci = new NotificationInitializer(getActivity());
        nci.init();

        final StartupHelper startupHelper = new StartupHelper(getContext().getApplicationContext());
        if (settings.isFirstLaunch()) {
            startupHelper.runFirstLaunch();
            if (Locale.US.equals(Locale.getDefault())) {
                settings.setTemperatureUnit(TemperatureUnit.FAHRENHEIT);
            }
            settings.setRandomGroup(new Random().nextBoolean());
        } else {
            // The app scan runs on a background task whose result is never awaited.
            Task.callInBackground(() -> {
                AppScanner.update(getContext().getApplicationContext());
                return null;
            });

            int launchCount = settings.getLaunchCount();
            // Shown only when the launch count is 1 and the dialog was never shown. Setting the
            // count to 2 afterwards stops it from appearing again on this path.
            if (launchCount == 1 && !settings.isAccelerateIconDialogShown()) {
                // Fullscreen ads are paused and an interruption is marked while the dialog is up.
                // Closing the dialog reverses both and shows a fullscreen ad unless the user is in
                // SEGMENT_4.
                InterHelper.getInstance().pause();
                OptiApp.getInstance().beginInterruption("accelerate_icon");
                new AccelerateIconDialog(getContext().getApplicationContext()).show(getActivity(), (dialog, which) -> {
                    OptiApp.getInstance().endInterruption("accelerate_icon");
                    InterHelper.getInstance().resume();
                    if(AppPreferences.getInstance().getAdsUxSegment() != AdsUxSegment.SEGMENT_4)
                        InterHelper.getInstance().showFullscreenAd("StartingADS");
                });
                settings.setLaunchCount(2);
            }

            // Deferred setup is retried in the background on each later launch until the settings
            // report it done.
            if (!settings.isStartupSetupDone()) {
                Task.callInBackground(() -> {
                    startupHelper.runDeferredSetup();
                    return null;
                });
            }
        }
    }

    /**
     * The host activity forwards touches here. They are dropped until onViewCreated creates the
     * detector.
     */
    public void handleTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recalculates each time the fragment becomes visible, so figures changed on other screens
        // appear on return.
        statsMonitor.calculate(getContext().getApplicationContext(), statsUpdateListener);
        // The notification-manager "new" badge shows until the settings record that screen as
        // seen.
        mNotificationManagerNewBadge.setVisibility(AppPreferences.getInstance().isNotificationManagerSeen() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
    }

    @OnClick(R.id.button)
    public void boost() {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.tracker.trackEvent("Dashboard Boost");
        analytics.tracker.logEvent("Boost From Home");

        AdsUxSegment segment = AppPreferences.getInstance().getAdsUxSegment();

        // SEGMENT_2 boosts behind a loading screen; every other segment gets the pulsing button
        // animation.
        switch (segment) {
            case SEGMENT_2:
                boostWithLoadingScreen();
                break;
            default:
                runBoostAnimation();
                break;
        }

    }

    /**
     * Shows the loading screen, boosts in the background and, back on the UI thread, toasts the
     * result and recalculates health. The toast is delayed so the loading screen lasts at least 3
     * seconds: a 1200 ms boost waits 1800 ms more, and any boost over 3000 ms shows it at once.
     */
    private void boostWithLoadingScreen() {
        BoostingFragment.show(getActivity(), BoostingFragment.OptimizingType.BOOSTING);
        final Context context = getContext();
        if (context == null) {
            return;
        }

        final long startTime = System.currentTimeMillis();
        // boost(false) runs off the UI thread. The continuation uses UI_THREAD_EXECUTOR because it
        // touches views.
        Task.callInBackground(() -> new MemoryBooster(context.getApplicationContext()).boost(false)).continueWith(task -> {
            final BoostResult result = task.getResult();
            if (result != null) {
                long boostTime = System.currentTimeMillis() - startTime;
                long delay = boostTime < 3000L ? 3000L - boostTime : 0;
                mBoostButton.postDelayed(() -> ToastUtils.showToast(getActivity(), result.getMessage(context.getApplicationContext())), delay);
            }
            // Recalculates even when the result is null, so the gauges always refresh after an
            // attempt.
            statsMonitor.calculate(context.getApplicationContext(), statsUpdateListener);
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Hides and disables the advanced button, sets boostInProgress and pulses the button's fill
     * and text colour until MemoryBooster returns. The continuation then stops the pulse, fades
     * the halo and 380 ms later shows the done state, with an ad unless ad removal was bought.
     * After another 300 ms it restores the button and clears boostInProgress.
     */
    private void runBoostAnimation() {
        mAdvancedButton.setEnabled(false);
        mAdvancedButton.animate().alpha(0).setDuration(500L).setListener(null);

        boostInProgress = true;
        Resources resources = getResources();
        LayerDrawable bg = (LayerDrawable) resources.getDrawable(R.drawable.boost_button_default_bg);
        // Layer 1 of the layered background is the gradient whose colour the pulse changes on
        // every frame.
        final GradientDrawable gradientDrawable = (GradientDrawable) bg.getDrawable(1);
        mBoostButton.setBackgroundDrawable(bg);

        final Context context = getContext();
        if (context == null) {
            return;
        }

        final Integer colorNormal = ContextCompat.getColor(context, R.color.boost_bg_color_normal);
        final Integer colorPressed = ContextCompat.getColor(context, R.color.boost_bg_color_pressed);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                colorNormal, colorPressed);
        colorAnimation.setDuration(500L);
        colorAnimation.setInterpolator(new LinearInterpolator());
        // REVERSE with INFINITE repeats swings the colour back and forth every 500 ms until the
        // set is cancelled.
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                gradientDrawable.setColor((Integer) animator.getAnimatedValue());
            }

        });

        // textColor is animated as an int with ArgbEvaluator so each colour channel is
        // interpolated separately rather than the raw integer.
        ObjectAnimator normalToPressed = ObjectAnimator.ofInt(mBoostButton,
                "textColor", Color.parseColor("#7FFFFFFF"), Color.parseColor("#FFFFFFFF"));
        normalToPressed.setDuration(500L);
        normalToPressed.setEvaluator(new ArgbEvaluator());
        normalToPressed.setRepeatCount(ValueAnimator.INFINITE);
        normalToPressed.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(normalToPressed, colorAnimation);
        animationSet.start();

        final Animation animation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.fade_out);
        animation.setDuration(mAnimDuration);

        Task.callInBackground(() -> new MemoryBooster(context.getApplicationContext()).boost(false)).continueWith(task -> {
            final BoostResult result = task.getResult();
            if (result != null) {
                ToastUtils.showToast(getActivity(), result.getMessage(context.getApplicationContext()));
            }
            animationSet.cancel();
            // Cancelling leaves the text at whatever colour the last frame set, so it is reset to
            // white here.
            mBoostButton.setTextColor(ColorUtils.getColor(context.getApplicationContext(), android.R.color.white));

            mBoostButtonFade.startAnimation(animation);

            mBoostButton.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mBoostButton.setBackgroundResource(R.drawable.boost_button_bg_done);
                    mBoostButton.setText(R.string.boosted);
                    if(!AppPreferences.getInstance().isAdsRemovePurchased())
                        InterHelper.getInstance().showFullscreenAd("inter_after_boost");


                    mBoostButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBoostButton.setBackgroundResource(R.drawable.boost_button_bg);
                            mBoostButton.setText(R.string.boost);
                            // boostInProgress clears only here, about 680 ms after the result
                            // arrives, and flings work again from then on.
                            boostInProgress = false;
                            mAdvancedButton.setEnabled(true);
                            mAdvancedButton.animate().alpha(1).setDuration(500L);
                        }
                    }, 300L);
                }
            }, 380L);

            statsMonitor.calculate(context.getApplicationContext(), statsUpdateListener);
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * While the buttons are shifted up, it hides the native ad, shifts them down and calls itself
     * again after mAnimDuration + 100 ms. Otherwise it blocks the native ad from showing again and
     * disables the boost button. It then fades the buttons out over 100 ms and opens the bar when
     * the halo's fade ends.
     */
    @OnClick(R.id.bt_advanced)
    public void startAdvancedMode() {
        if (advancedModeTransitioning) {
            FastBoostActivity activity = (FastBoostActivity) getActivity();
            if(activity!=null) {
                activity.nativeAdManager.hideNativeAd(activity);
            }
            shiftBoostButtonsDown();

            mAdvancedButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAdvancedMode();
                }
            }, mAnimDuration + 100);
            return;
        }

        FastBoostActivity activity = (FastBoostActivity) getActivity();
        if(activity!=null) {
            NativeAdOnMainScreenManager manager = activity.nativeAdManager;
            // The manager's flag is cleared before the activity updates its ad state, so this path
            // acts on the native ad only once.
            if(manager.isNativeCanBeShown()) {
                manager.setNativeCanBeShown(false);
                activity.updateNativeAdState(true);
            }
        }

        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.tracker.trackEvent("Dashboard Advanced Mode");
        analytics.tracker.logEvent("Advanced Mode");
        mBoostButton.setClickable(false);

        // Set before the fade starts so flings and collapseAdvancedModeIfOpen already treat the
        // bar as open.
        advancedModeActive = true;

        mAdvancedButton.animate().alpha(0).setDuration(100L).setInterpolator(new AccelerateInterpolator()).setListener(null);
        mBoostButton.animate().alpha(0).setDuration(100L).setInterpolator(new AccelerateInterpolator());
        // Only the halo animation carries the listener. All three fades last 100 ms, so they
        // finish together.
        mBoostButtonFade.animate()
                .alpha(0)
                .setDuration(100L)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAdvancedButton.setEnabled(false);
                        mAdvancedButton.setVisibility(View.GONE);
                        mBoostButton.setVisibility(View.GONE);
                        mBoostButtonFade.setVisibility(View.GONE);
                        showAdvancedBar();
                    }
                });
    }

    /**
     * Shrinks the gauge to make room and slides the bar in. yFrom is the space under the collapsed
     * gauge; if the bar is taller, the gauge target shrinks by the shortfall. A parent of 1000 and
     * a gauge of 700 give yFrom 300, so a 380 bar gives yTo = 700 + (300 - 380) = 620.
     */
    private void showAdvancedBar() {
        int parentHeight = mRootContainer.getMeasuredHeight();
        int yFrom = parentHeight - collapsedHealthHeight;
        int yTo = collapsedHealthHeight;
        final int barHeight = mAdvancedButtonBar.getMeasuredHeight();
        if (yFrom < barHeight) {
            yTo += yFrom - barHeight;
        }

        final IndicatorAnimation healthAnimation = new IndicatorAnimation(mHealthIndicatorView, yTo);
        healthAnimation.setDuration(mAnimDuration);
        mHealthIndicatorView.startAnimation(healthAnimation);

        mAdvancedButtonBar.setVisibility(View.VISIBLE);
        // Animates translationY to 0, bringing the bar back from the offset that hideAdvancedBar
        // gives it.
        mAdvancedButtonBar.animate().setDuration(400)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null);

        int[] bottomContainerLoc = new int[2];
        mSystemHealthValueContainer.getLocationOnScreen(bottomContainerLoc);
        int bottom = bottomContainerLoc[1] + mSystemHealthValueContainer.getMeasuredHeight();

        int delta = IndicatorGeometry.computeOffset(mHealthIndicatorView.getMeasuredWidth(), yTo, new Point(bottomContainerLoc[0], bottom));
        // A negative offset from IndicatorGeometry.computeOffset for the new gauge height triggers
        // scaling the health container by that amount.
        if (delta < 0) {
            applyAdvancedOffset(delta);
            int visibleMenuHeight = mAdvancedButtonBar.getMeasuredHeight();
            int[] boostButtonFadeLoc = new int[2];
            mBoostButtonFade.getLocationOnScreen(boostButtonFadeLoc);
            // If the halo's bottom still falls inside the bar's area at the bottom of the parent,
            // the health value row fades out instead of overlapping.
            if (boostButtonFadeLoc[1] + mBoostButtonFade.getMeasuredHeight() - (parentHeight - visibleMenuHeight) > 0) {
                mSystemHealthValueContainer.animate()
                        .alpha(0)
                        .setDuration(100);
            }
        }
    }

    /**
     * Reverses showAdvancedBar: the gauge returns to its collapsed height over the system medium
     * animation time, and the bar slides down by its own height and turns INVISIBLE. The buttons
     * then fade back in. If the container was scaled, it returns to restScale and the value row's
     * shift is undone.
     */
    private void hideAdvancedBar() {
        advancedModeActive = false;

        final IndicatorAnimation healthAnimation = new IndicatorAnimation(mHealthIndicatorView, collapsedHealthHeight);
        int animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        healthAnimation.setDuration(animDuration);
        mHealthIndicatorView.startAnimation(healthAnimation);

        mAdvancedButtonBar.animate().setDuration(200)
                .translationY(mAdvancedButtonBar.getMeasuredHeight())
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAdvancedButtonBar.setVisibility(View.INVISIBLE);
                        showAdvancedButtons();
                    }
                });
        if (hasScaledHealthView) {
            mSystemHealthContainer.animate().setDuration(animDuration)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .scaleX(restScale)
                    .scaleY(restScale);
            // translationYBy(-translationOffset) cancels exactly the shift that
            // applyAdvancedOffset added.
            mSystemHealthValueContainer.animate().translationYBy(-translationOffset).setDuration(animDuration);
            mSystemHealthValueContainer.animate().alpha(1f).setDuration(200);
        }
    }

    /**
     * The buttons are re-enabled when the fade starts rather than when it ends, so they respond
     * while still fading in.
     */
    private void showAdvancedButtons() {
        mAdvancedButton.setVisibility(View.VISIBLE);
        mAdvancedButton.animate().alpha(1.0f).setDuration(100L).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAdvancedButton.setEnabled(true);
                mBoostButton.setClickable(true);
            }
        });
        mBoostButton.setVisibility(View.VISIBLE);
        mBoostButton.animate().alpha(1.0f).setDuration(100L).setInterpolator(new DecelerateInterpolator());
        mBoostButtonFade.setVisibility(View.VISIBLE);
        mBoostButtonFade.animate()
                .alpha(1.0f)
                .setDuration(100L)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BatteryChangedEvent event) {
        if (getContext() == null || !isAdded()) return;
        statsMonitor.calculate(getContext().getApplicationContext(), statsUpdateListener);
    }

    @SuppressWarnings("unused")
    public boolean collapseAdvancedModeIfOpen() {
        if (advancedModeActive && getContext() != null && isAdded()) {
            hideAdvancedBar();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the calculator's latest memory, storage and battery figures into the three small
     * gauges and their labels. The used/total text is blank when a snapshot is null.
     */
    private void updateStats() {
        if (getContext() == null || !isAdded()) return;
        String percentSuffix = getString(R.string.percent_suffix);

        int memoryOccupiedPercent = statsMonitor.memoryHealth;
        mMemoryIndicatorView.setPercent(memoryOccupiedPercent);
        mMemoryIndicatorView.invalidate();
        mMemoryPercent.setText(memoryOccupiedPercent + percentSuffix);
        MemoryMonitor.MemorySnapshot unit = statsMonitor.memoryInfo;
        mMemoryValueUnit.setText(unit != null ? unit.usedText + " / " + unit.totalText : "");

        int freeStorage = statsMonitor.storageHealth;
        mStorageIndicatorView.setPercent(freeStorage);
        mStorageIndicatorView.invalidate();
        StorageUtils.StorageSummary unitStorage = statsMonitor.storageInfo;
        mStorageValueUnit.setText(unitStorage != null ? unitStorage.usedText + " / " + unitStorage.totalText : "");
        mStoragePercent.setText(freeStorage + percentSuffix);

        mBatteryIndicatorView.setPercent(statsMonitor.batteryHealth);
        mBatteryIndicatorView.invalidate();
        mBatteryPercent.setText(statsMonitor.batteryHealth + percentSuffix);

        updateBatteryText(showChargeTime);
    }

    @SuppressWarnings("unused")
    public void onEvent(FlagEvent event) {
        showChargeTime = event.enabled;

        updateBatteryText(showChargeTime);
    }

    /**
     * Time is in minutes, split into hours and minutes: 135 gives 2 h 15 min. A level of exactly 1
     * shows the charged text instead of a time.
     */
    private void updateBatteryText(boolean showChargeTime) {
        float batteryCapacity = batteryTimeEstimator.getBatteryStatus().level;
        double time = !showChargeTime ? batteryTimeEstimator.estimateBatteryLife() : batteryTimeEstimator.getChargeScore();
        int hours = (int) (time / 60);
        int minutes = (int) (time % 60);

        String valueString = batteryCapacity == 1f ? getString(R.string.charged)
                : getString(R.string.time_format, hours, minutes);
        mBatteryValueUnit.setText(valueString);

        Drawable lightning = getResources().getDrawable(R.drawable.lightning);
        final int lightningSize = lightning.getIntrinsicHeight();
        // setCompoundDrawables draws using the drawable's current bounds, so they must be set
        // first.
        lightning.setBounds(0, 0, lightning.getIntrinsicWidth(), lightningSize);
        // The lightning icon appears only while showing charge time on a battery that is not full.
        mBatteryValueUnit.setCompoundDrawables(!showChargeTime || batteryCapacity == 1f ? null : lightning, null, null, null);
    }

    @SuppressWarnings("unused")
    public void onEvent(OptimizeFinishedEvent event) {
        if (getContext() == null || !isAdded()) return;
        statsMonitor.calculate(getContext().getApplicationContext(), statsUpdateListener);
    }

    /**
     * Each dashboard item logs a feature-opened analytics event with a feature name and then opens
     * its screen.
     */
    @OnClick(R.id.dashboard_item_memory_manager)
    public void startMemoryManager() {
        AnalyticsManager.getInstance().tracker.logEvent("Dashboard Feature Opened", "Feature", "memory");
        MemoryActivity.launchForResult(getActivity());
    }

    @OnClick(R.id.dashboard_item_battery_optimizer)
    public void startBatteryActivity() {
        AnalyticsManager.getInstance().tracker.logEvent("Dashboard Feature Opened", "Feature", "memory");
        BatteryActivity.start(getActivity());
    }

    @OnClick(R.id.dashboard_item_trash_manager)
    public void startTrashManager() {
        AnalyticsManager.getInstance().tracker.logEvent("Dashboard Feature Opened", "Feature", "storage");
        // Started from the fragment, so the result returns to this fragment's onActivityResult.
        TrashActivity.startForResult(this);
    }

    @OnClick(R.id.dashboard_item_game_boost)
    public void startGameBoost() {
        AnalyticsManager.getInstance().tracker.logEvent("Dashboard Feature Opened", "Feature", "games");
        GameBoostManageActivity.launch(getActivity());
    }

    @OnClick(R.id.dashboard_item_auto_start)
    public void startAutoStart() {
        AnalyticsManager.getInstance().tracker.logEvent("Dashboard Feature Opened", "Feature", "auto");
        // Opens the memory screen at its auto-start page.
        MemoryActivity.launchAtPage(getActivity(), true);
    }

    @OnClick(R.id.dashboard_item_notification_manager)
    public void startNotificationManager() {
        AnalyticsManager.getInstance().tracker.logEvent("Dashboard Feature Opened", "Feature", "notification");
        NotificationEmitterActivity.start(getActivity());
    }

    @OnClick(R.id.dashboard_item_apk_manager)
    public void startAppManager() {
        AnalyticsManager.getInstance().tracker.logEvent("Dashboard Feature Opened", "Feature", "apps");
        AppManagerActivity.start(getActivity());
    }

    @OnClick(R.id.dashboard_item_battery_usage)
    public void startBatteryUsage() {
        AnalyticsManager.getInstance().tracker.logEvent("Dashboard Feature Opened", "Feature", "drain");
        BatteryActivity.startOnSecondPage(getActivity());
    }

    @OnLongClick(R.id.tv_percent)
    public boolean startDevActivity() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so REQUEST_CODE_SETTINGS recalculates without the attachment
        // check, while REQUEST_CODE_PERMISSION recalculates only when attached.
        if (requestCode == REQUEST_CODE_SETTINGS || requestCode == REQUEST_CODE_PERMISSION && getContext() != null && isAdded()) {
            statsMonitor.calculate(getContext().getApplicationContext(), statsUpdateListener);
        }
    }

    /**
     * Scales the health container by (height + delta) / height, further multiplied by restScale
     * when that is below 1. It then shifts the value row by delta. A height of 250 and a delta of
     * -50 give 0.8, and 0.576 with a rest scale of 0.72.
     */
    private void applyAdvancedOffset(int delta) {
        hasScaledHealthView = true;

        int healthHeight = mSystemHealthContainer.getMeasuredHeight();
        healthScale = (float) (healthHeight + delta) / healthHeight;
        if (restScale < 1f) {
            healthScale *= restScale;
        }
        mSystemHealthContainer.animate().setDuration(mAnimDuration)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .scaleX(healthScale).scaleY(healthScale);

        // Saved so hideAdvancedBar can move the value row back by the same amount.
        translationOffset = delta;
        mSystemHealthValueContainer.animate().translationYBy(translationOffset).setDuration(mAnimDuration);
    }

    /**
     * Moves the buttons up when the advanced button's bottom crosses the reserved bottom strip, by
     * overlap = button bottom - (screen height - mBoostNativeHeight). A bottom of 1700 on a 1920
     * screen with 300 reserved moves them up 80. The gauge is resized to the new halo position and
     * the container is scaled if it would still overlap.
     */
    public void shiftBoostButtonsUp() {
        advancedModeTransitioning = true;
        mSystemHealthValueContainer.animate().alpha(0).setDuration(200);
        int[] loc = new int[2];
        mAdvancedButton.getLocationOnScreen(loc);
        int overlap = loc[1] + mAdvancedButton.getMeasuredHeight() - (screenSize.y - mBoostNativeHeight);
        if (overlap > 0) {
            mBoostButton.animate().translationYBy(-overlap).setDuration(mAnimDuration);
            mBoostButtonFade.animate().translationYBy(-overlap).setDuration(mAnimDuration);
            mAdvancedButton.animate().translationYBy(-overlap).setDuration(mAnimDuration);
            int[] loc2 = new int[2];
            mBoostButtonFade.getLocationOnScreen(loc2);
            int finalBottomY = loc2[1] + mBoostButtonFade.getMeasuredHeight();
            // Screen locations are read before the translate animations move anything, so the
            // overlap is subtracted by hand to get the final positions.
            int healthHeightDelta = finalBottomY - overlap - mBoostButton.getMeasuredHeight() / 2;
            IndicatorAnimation healthAnimation = new IndicatorAnimation(mHealthIndicatorView, healthHeightDelta + mHealthIndicatorView.getLeftAngleShift() / 2);
            healthAnimation.setDuration(mAnimDuration);
            mHealthIndicatorView.startAnimation(healthAnimation);
            mSystemHealthContainer.getLocationOnScreen(loc2);
            int topBottomY = loc2[1] + mSystemHealthContainer.getMeasuredHeight();
            int topFinalBottomY = finalBottomY - overlap - mBoostButtonFade.getMeasuredHeight();
            if (topBottomY > topFinalBottomY) {
                hasScaledHealthView = true;
                int healthHeight = mSystemHealthContainer.getMeasuredHeight();
                // The container shrinks by the amount its bottom overshoots the halo's final top:
                // a height of 250 overshooting by 50 gives 0.8, which is then multiplied by
                // restScale.
                float newScale = (float) (healthHeight - (topBottomY - topFinalBottomY)) / healthHeight;
                if (newScale < 1f) {
                    newScale *= restScale;
                }
                // Scales from the previous healthScale about the top centre. fillAfter keeps the
                // last frame applied after the animation ends.
                Animation scaleAnimation = new ScaleAnimation(healthScale, newScale, healthScale, newScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(mAnimDuration);
                mSystemHealthContainer.startAnimation(scaleAnimation);
                healthScale = newScale;
            }
        }
    }


    /**
     * Moves the button, halo and advanced button back by the button's current screen y minus its
     * stored rest margin. It also returns the gauge to its collapsed height, undoes any scale,
     * fades the value row in and clears advancedModeTransitioning.
     */
    public void shiftBoostButtonsDown() {
        int[] loc = new int[2];
        mBoostButton.getLocationOnScreen(loc);

        mBoostButton.animate().translationYBy(-(loc[1] - boostButtonTopMargin));
        mBoostButtonFade.animate().translationYBy(-(loc[1] - boostButtonTopMargin));
        mAdvancedButton.animate().translationYBy(-(loc[1] - boostButtonTopMargin));

        IndicatorAnimation healthAnimation = new IndicatorAnimation(mHealthIndicatorView, collapsedHealthHeight);
        healthAnimation.setDuration(mAnimDuration);
        mHealthIndicatorView.startAnimation(healthAnimation);

        if (hasScaledHealthView) {
            hasScaledHealthView = false;
            // Animates from the last healthScale back to 1; hasScaledHealthView is cleared first
            // so the undo runs only once.
            Animation scaleAnimation = new ScaleAnimation(healthScale, 1f, healthScale, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(mAnimDuration);
            mSystemHealthContainer.startAnimation(scaleAnimation);
        }

        mSystemHealthValueContainer.animate().alpha(1).setDuration(200);

        advancedModeTransitioning = false;
    }

    @SuppressWarnings("unused")
    public void onEvent(EnabledEvent event) {
        Timber.d("inapp %b", event.enabled);
        // Acts only on an enabled event while the buttons are shifted up; everything else is
        // ignored.
        if (!event.enabled || !advancedModeTransitioning) return;
        FastBoostActivity activity = (FastBoostActivity) getActivity();
        if(activity!=null) {
            activity.nativeAdManager.hideNativeAd(activity);
        }

        shiftBoostButtonsDown();
    }
}
