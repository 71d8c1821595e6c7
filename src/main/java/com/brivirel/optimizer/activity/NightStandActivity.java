/*
 * Shows a full-screen clock and charging screen over the lock screen, with time, date, battery
 * percent and an estimate of time left. onCreate reads the battery level, starts a
 * percent-and-splash animation and starts the brightness cycle; onStart attaches a bottom swipe
 * panel that stays locked until the animation ends or three seconds pass. Toolbar, menu and panel
 * touches call dimScreen and onDataChanged, which share one Handler. dimScreen restores system
 * brightness and queues a 5% dim; onDataChanged restarts the countdown that drops the
 * keep-screen-on flags. Time broadcasts refresh the clock, and event-bus events refresh the charge
 * or schedule closing.
 */
package com.brivirel.optimizer.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.ads.advertiser.amvsinter.AmVsInterManager;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.battery.BatteryEstimator;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.FlagEvent;
import com.brivirel.optimizer.eventbus.ShowDialogEvent;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.settings.LockTimeout;
import com.brivirel.optimizer.settings.SettingsActivity;
import com.brivirel.optimizer.util.BatteryUtils;
import com.brivirel.optimizer.util.TimeFormats;
import com.brivirel.optimizer.util.WindowUtils;
import com.brivirel.optimizer.view.NightStandBackgroundView;
import com.brivirel.optimizer.view.NightStandIndicatorView;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class NightStandActivity extends BaseActivity {

    /**
     * Idle time after the last touch before the LOW brightness task drops the window to 5%: 10
     * seconds, or 10000 ms.
     */
    public static final long DIM_DELAY_MS = TimeUnit.SECONDS.toMillis(10);

    @InjectView(R.id.tv_time)
    TextView mTime;

    @InjectView(R.id.tv_date)
    TextView mDate;

    @InjectView(R.id.tv_charge_level)
    TextView mChargeLevel;

    @InjectView(R.id.tv_swipe_up)
    TextView mSwipeUp;

    @InjectView(R.id.tv_charge_left)
    TextView mChargeLeft;

    @InjectView(R.id.indicator)
    NightStandIndicatorView mIndicatorView;

    @InjectView(R.id.night_stand_background)
    NightStandBackgroundView mBackgroundView;

    /**
     * Reused by updateClock, which clears it and resets its time zone on each call so a zone
     * change is picked up.
     */
    private final Calendar calendar = GregorianCalendar.getInstance(TimeZone.getDefault());
    private SimpleDateFormat timeFormat;
    private ObjectAnimator percentAnimator;
    private Handler handler;
    private LockTimeout screenTimeoutMode;
    private AbsoluteSizeSpan percentSpan;
    private SlidrInterface slidePanelListener;

    /**
     * Both are read from system settings in onCreate, with -1 when a setting is absent, and are
     * only logged in this class.
     */
    private boolean autoBrightnessAtStart;
    private int startBrightness;

    private BrightnessRunnable lowBrightnessTask;
    private BrightnessRunnable autoBrightnessTask;
    private BatteryEstimator batteryMonitor;

    /**
     * True while the opening animation set runs; updateCharge does nothing while it is set, so the
     * set's own percent sweep is not restarted halfway.
     */
    boolean animating;
    boolean receiverRegistered = false;
    /**
     * True once dimScreen has restored system brightness; the LOW task sets it back to false so
     * the next touch writes the system brightness again instead of only rescheduling the dim.
     */
    private boolean dimmed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate so the window is set to wake the screen and show over the
        // keyguard before its content is built; onStart adds them again because clearFlagsRunnable
        // can remove two of them.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_night_stand);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setToolbar(toolbar);
        WindowUtils.setupToolbar(toolbar, this);

        // Turned off here and back on in onDestroy, so the pair spans the whole life of this
        // screen.
        AmVsInterManager.getInstance().setEnabled(false);

        autoBrightnessAtStart = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, -1) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        startBrightness = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);

        Timber.d("mStartBrightnessAuto %b, mStartBrightnessLevel %d", autoBrightnessAtStart, startBrightness);

        timeFormat = TimeFormats.getTimeFormat(this);
        handler = new Handler();

        screenTimeoutMode = AppPreferences.getInstance().getPreventFromLocking();
        AnalyticsManager.getInstance().facebook.logEvent("Charging Screen Launched", "Timing", screenTimeoutMode.label);



        new SlidrConfig.Builder()
                .position(SlidrPosition.BOTTOM)
                .listener(slideCallback);

        ButterKnife.inject(this);
        EventBusHolder.getInstance().register(this);

        batteryMonitor = new BatteryEstimator(this);

        // The flag pairs this registration with the unregister in onDestroy, so the receiver is
        // removed only if it was added, and only once.
        if (!receiverRegistered) {
            receiverRegistered = true;
            final IntentFilter filter = new IntentFilter();

            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            registerReceiver(timeReceiver, filter);
        }


        View viewById = getWindow().getDecorView().findViewById(R.id.content_container);

        if (viewById != null) {
            FrameLayout contentContainer = (FrameLayout) viewById;
            // The casts require content_container to be a FrameLayout inside a RelativeLayout;
            // adding ABOVE with anchor 0 removes any ABOVE rule, so the container is no longer
            // placed above another view.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)contentContainer.getLayoutParams();

            lp.addRule(RelativeLayout.ABOVE, 0);

        }

        lowBrightnessTask = new BrightnessRunnable(BrightnessRunnable.BrightnessMode.LOW, this);
        autoBrightnessTask = new BrightnessRunnable(BrightnessRunnable.BrightnessMode.AUTO, this);

        // The Handler was just created, so this clears nothing yet; autoBrightnessTask runs
        // dimScreen, which restores system brightness and queues the 5% dim ten seconds later.
        handler.removeCallbacksAndMessages(null);
        handler.post(autoBrightnessTask);

        percentSpan = new AbsoluteSizeSpan(36, true);

        final float value = batteryMonitor.getBatteryStatus().level;
        // Drives the indicator's percent property from 0 to the battery level; a level of 0.87
        // gives an end value of (int) 87.0 = 87. The update listener copies each value to the
        // background view and the label.
        percentAnimator = ObjectAnimator.ofInt(mIndicatorView, "percent", 0, (int) (100 * value));
        percentAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is boxed; it becomes text for the label and is parsed back to
                // an int for the background view.
                String percent = String.valueOf(valueAnimator.getAnimatedValue());
                mBackgroundView.setPercent(Integer.parseInt(percent));
                mBackgroundView.invalidate();
                setChargeLevelText(percent);
                mIndicatorView.invalidate();
            }
        });
        percentAnimator.setDuration(2000);

        // Splash rings widen from 0 to 60 over 1800 ms while their alpha falls from 255 to 0
        // between 900 and 1800 ms, so they fade out as they reach full width; the 2000 ms percent
        // sweep is the longest, so the set ends with it.
        ObjectAnimator splashes = ObjectAnimator.ofInt(mIndicatorView, "splashstokewidth", 0, 60);
        splashes.setInterpolator(new LinearInterpolator());
        splashes.setDuration(1800);

        ObjectAnimator splashesAlpha = ObjectAnimator.ofInt(mIndicatorView, "splashstokealpha", 255, 0);
        splashesAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        splashesAlpha.setStartDelay(900);
        splashesAlpha.setDuration(900);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(percentAnimator, splashes, splashesAlpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // slidePanelListener is created in onStart, after onCreate, so at the set's start
                // it is still null and onStart does the locking instead.
                animating = true;
                if (slidePanelListener != null) {
                    slidePanelListener.lock();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both clear animating before calling updateCharge, since
                // updateCharge returns without refreshing while the flag is set; the panel is then
                // unlocked for swiping.
                animating = false;
                updateCharge();
                if (slidePanelListener != null) {
                    slidePanelListener.unlock();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                updateCharge();
                if (slidePanelListener != null) {
                    slidePanelListener.unlock();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        animatorSet.start();

        animating = true;

        updateClock();
        updateCharge();

        // getChargeScore is split as minutes: 135 gives 2 hours and 15 minutes for the
        // time_to_discharge string.
        int timeToFullCharge = batteryMonitor.getChargeScore();
        int hours = timeToFullCharge / 60;
        int minutes = timeToFullCharge % 60;

        mChargeLeft.setText(value != 1.0f
                ? getString(R.string.time_to_discharge, hours, minutes)
                : getString(R.string.trickle_charge).toUpperCase());

        // Unlocks the panel three seconds after creation even if the animation set has not ended
        // by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (slidePanelListener != null) {
                    slidePanelListener.unlock();
                }
            }
        }, 3000L);


        // Returning false lets the touch go on to the toolbar and its menu button.
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dimScreen();
                onDataChanged();
                return false;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_night_stand, menu);
        return true;
    }

    /**
     * Opening the menu counts as activity, restoring brightness and restarting the screen-off
     * countdown.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        dimScreen();
        onDataChanged();
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown ids return false after the superclass has seen the item; battery info opens in a
        // new task and closes this screen.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.action_night_stand_settings:
                SettingsActivity.start(this);
                overridePendingTransition(0, 0);
                return true;
            case R.id.action_battery_info:
                BatteryActivity.startInNewTask(this);
                finish();
                return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("onStart");
        // Restores the flags that clearFlagsRunnable may have cleared while the screen was
        // stopped; onDataChanged then restarts the countdown that clears them again.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED );

        onDataChanged();

        handler.post(autoBrightnessTask);




        // The panel is attached once per activity, and later onStart calls keep it. It starts
        // locked and is unlocked when the animation set ends or by the three-second callback.
        if (slidePanelListener == null) {
            SlidrConfig slideConfig = new SlidrConfig.Builder()
                    .position(SlidrPosition.BOTTOM)
                    .listener(slideCallback)
                    .build();

            // Wrap the window content into a slidable panel
            // From here on, the animator and delayed callbacks can reach the panel.
            slidePanelListener = Slidr.attach(this, slideConfig);
            slidePanelListener.lock();
        }

        // Set false while visible and true in onStop, so a stored false shows onStart ran without
        // a later onStop.
        AppPreferences.getInstance().setNightStandClosedProperly(false);
    }

    /**
     * Each call cancels the pending clearFlagsRunnable and reposts it screenTimeoutMode.millis
     * later, so the countdown restarts from the latest touch; with ALWAYS nothing is scheduled and
     * the flags stay.
     */
    private void onDataChanged() {
        if (screenTimeoutMode != LockTimeout.ALWAYS) {
            handler.removeCallbacks(clearFlagsRunnable);
            handler.postDelayed(clearFlagsRunnable, screenTimeoutMode.millis);
        }
    }

    private SlidrListener slideCallback = new SlidrListener() {
        @Override
        public void onSlideStateChanged(int state) {
            // State changes count as activity for both brightness and screen-off; slide progress
            // only restores brightness.
            Timber.d("onSlideStateChanged");
            dimScreen();
            onDataChanged();
        }

        @Override
        public void onSlideChange(float percent) {
            Timber.d("onSlideChange");
            dimScreen();
        }

        @Override
        public void onSlideOpened() {
            Timber.d("onSlideOpened");
        }

        @Override
        public void onSlideClosed() {
            Timber.d("onSlideClosed");
        }
    };

    /**
     * Removes keep-screen-on and turn-screen-on so the system can time the screen out; the
     * keyguard and show-when-locked flags stay.
     */
    private final Runnable clearFlagsRunnable = new Runnable() {
        @Override
        public void run() {
            Timber.d("remove timout");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.d("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Timber.d("onStop");


        // Posted rather than run directly, so it runs on the Handler after onStop returns.
        handler.post(clearFlagsRunnable);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting, undoing the 5%
        // override.
        layoutParams.screenBrightness = BrightnessRunnable.SYSTEM_BRIGHTNESS_PERCENT;
        getWindow().setAttributes(layoutParams);


        AppPreferences.getInstance().setNightStandClosedProperly(true);
    }

    final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Null or empty actions are skipped; TIME_TICK arrives once a minute, and the other
            // three catch manual time, zone and date changes.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case Intent.ACTION_TIME_TICK:
                    case Intent.ACTION_TIMEZONE_CHANGED:
                    case Intent.ACTION_DATE_CHANGED:
                    case Intent.ACTION_TIME_CHANGED:
                        updateClock();
                        break;
                }
            }
        }
    };

    private void updateClock() {
        calendar.clear();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());

        Date currentDate = calendar.getTime();
        // mTime stays unchanged when no format was obtained; the date line is always written as
        // weekday, month and day without year, upper-cased.
        if (timeFormat != null) {
            String timeText = timeFormat.format(currentDate);
            mTime.setText(timeText);
        }
        String dateText = DateUtils.formatDateTime(this,
                currentDate.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
        mDate.setText(dateText.toUpperCase());
    }

    private void updateCharge() {
        // While the opening set runs this does nothing; the set's end and cancel handlers call it
        // again once animating is false.
        if (!animating) {
            final float value = batteryMonitor.getBatteryStatus().level;
            setChargeLevelText(String.valueOf(((int) (100 * value))));

            int timeToFullCharge = batteryMonitor.getChargeScore();
            int hours = timeToFullCharge / 60;
            int minutes = timeToFullCharge % 60;

            // The trickle text shows only when the battery is full.
            mChargeLeft.setText(value != 1.0f
                    ? getString(R.string.time_to_discharge, hours, minutes)
                    : getString(R.string.trickle_charge).toUpperCase());

            // Animates from the indicator's current value to the new level in 500 ms; with 87
            // shown and a level of 0.90 it sweeps 87 to 90. Only this animator restarts, so the
            // set's listener and the splash rings stay idle.
            percentAnimator.setIntValues(mIndicatorView.getPercent(), (int) (100 * value));
            percentAnimator.setDuration(500);
            percentAnimator.start();
        }
    }

    private void setChargeLevelText(String percent) {
        // "87" becomes "87%" with the 36 dp span on index 2 to 3, the percent sign alone. An empty
        // input gives "%" at index 0, so the label is left unchanged.
        percent += "%";
        Spannable spannable = new SpannableString(percent);
        int idx = percent.indexOf("%");
        if (idx > 0) {
            spannable.setSpan(percentSpan, idx, idx + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mChargeLevel.setText(spannable);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //  EVENT BUS
    ////////////////////////////////////////////////////////////////////////

    public void onEventMainThread(ShowDialogEvent event){
        // Called by the event bus on the main thread; here it only refreshes the charge display.
        updateCharge();
    }

    public void onEventMainThread(FlagEvent event){
        // A disabled flag restarts a three-second timer to close the screen and an enabled one
        // cancels it, so only the newest event decides.
        if (!event.enabled){
            handler.removeCallbacks(finishRunnable);
            handler.postDelayed(finishRunnable, TimeUnit.SECONDS.toMillis(3));
        }
        else {
            handler.removeCallbacks(finishRunnable);
        }
    }

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked when the timer fires, so reconnecting the charger within three seconds keeps
            // the screen open.
            if (!BatteryUtils.isCharging(NightStandActivity.this)) finish();
        }
    };


    ////////////////////////////////////////////////////////////////////////
    // STATIC
    ////////////////////////////////////////////////////////////////////////

    public static void start(Context context) {
        Intent starter = new Intent(context, NightStandActivity.class);
        // NEW_TASK is needed because the context may not be an activity, such as a service or
        // receiver.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops every pending brightness, flag and finish task so none runs against the destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);

        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(timeReceiver);
        }

        EventBusHolder.getInstance().unregister(this);

        AmVsInterManager.getInstance().setEnabled(true);
    }

    // Restores the system brightness and schedules lowering it after DIM_DELAY_MS
    private void dimScreen() {
        // Brightness is written only on the first call after a dim; later calls just push the LOW
        // task back by DIM_DELAY_MS.
        if (!dimmed) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = BrightnessRunnable.SYSTEM_BRIGHTNESS_PERCENT;
            getWindow().setAttributes(layoutParams);
            dimmed = true;
        }
        handler.removeCallbacks(lowBrightnessTask);
        handler.postDelayed(lowBrightnessTask, DIM_DELAY_MS);
    }

    /**
     * Brightness step posted to the activity's Handler: AUTO calls dimScreen, LOW sets the window
     * to 5% and clears dimmed. The activity is held weakly, so a queued task does not keep it
     * alive and does nothing once it has been collected.
     */
    private static final class BrightnessRunnable implements Runnable {
        private final BrightnessMode mode;
        private WeakReference<NightStandActivity> activityRef;

        public enum BrightnessMode {
            AUTO,
            LOW
        }

        /**
         * screenBrightness runs from 0 to 1, so 0.05 is 5 percent of full; the system value is
         * negative and means no override.
         */
        public static final float LOW_BRIGHTNESS_PERCENT   = 0.05f;
        public static final float SYSTEM_BRIGHTNESS_PERCENT = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

        public BrightnessRunnable(BrightnessMode mode, NightStandActivity activity) {
            this.mode = mode;
            activityRef = new WeakReference<NightStandActivity>(activity);
        }

        @Override
        public void run() {
            NightStandActivity nightStandActivity = activityRef.get();
            if (nightStandActivity != null) {
                switch (mode) {
                    case AUTO: nightStandActivity.dimScreen();
                        break;
                    case LOW:
                        Timber.d("percent %f", LOW_BRIGHTNESS_PERCENT);
                        // Cleared so the next dimScreen call writes the system brightness back.
                        nightStandActivity.dimmed = false;
                        WindowManager.LayoutParams layoutParams = nightStandActivity.getWindow().getAttributes();
                        layoutParams.screenBrightness = LOW_BRIGHTNESS_PERCENT;
                        nightStandActivity.getWindow().setAttributes(layoutParams);
                        break;
                }
            }
        }
    }
}
