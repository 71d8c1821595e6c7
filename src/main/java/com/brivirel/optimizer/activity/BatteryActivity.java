/*
 * Displays battery temperature, charge percent, a health indicator and a charge or discharge time
 * estimate above a tabbed pager. onCreate builds the views, registers the activity on the event
 * bus and reads the charging flag from preferences; onStart loads a BatteryStatus from
 * BatteryEstimator in a background task and fills the views on the UI thread. After that, event
 * handlers refresh the charging flag, the estimates, the percent and the temperature unit, and all
 * time text goes through updateLabels. The fields batteryStatus, chargePercent, dischargeTime and
 * chargingTime carry the latest readings between these callbacks, and onDestroy undoes the bus
 * registration.
 */
package com.brivirel.optimizer.activity;

import bolts.Continuation;
import bolts.Task;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.adapter.BatteryPagerAdapter;
import com.brivirel.optimizer.battery.BatteryEstimator;
import com.brivirel.optimizer.battery.BatteryStatus;
import com.brivirel.optimizer.eventbus.AppInfoEvent;
import com.brivirel.optimizer.eventbus.CounterEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.FlagEvent;
import com.brivirel.optimizer.eventbus.OptimizeFinishedEvent;
import com.brivirel.optimizer.eventbus.ShowDialogEvent;
import com.brivirel.optimizer.guide.GuidePagerListener;
import com.brivirel.optimizer.guide.GuideType;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.AnimationHelper;
import com.brivirel.optimizer.util.DurationFormatter;
import com.brivirel.optimizer.util.TemperatureUnit;
import com.brivirel.optimizer.view.IndicatorView;

import java.util.List;
import java.util.concurrent.Callable;

import timber.log.Timber;

public class BatteryActivity extends BaseActivity3 {

    @InjectView(R.id.tabs)       TabLayout mTabLayout;
    @InjectView(R.id.viewpager)  ViewPager mViewPager;
    @InjectView(R.id.tv_used)    TextView mTemperature;
    @InjectView(R.id.tv_used_unit)    TextView mTemperatureUnit;
    @InjectView(R.id.tv_available)  TextView mTimeToDischarge;
    @InjectView(R.id.tv_available_unit)  TextView mTimeToDischargeUnit;
    @InjectView(R.id.tv_usage_percent)      TextView mChargePercent;
    @InjectView(R.id.tv_percent_symbol)     TextView mPercentSymbol;
    @InjectView(R.id.health_indicator)      IndicatorView mHealthIndicatorView;
    @InjectView(R.id.tv_used_label)       TextView mUsedLabel;
    @InjectView(R.id.tv_available_label)  TextView mAvailableLabel;
    /**
     * onStart uses this list to make all three label views visible in one step once the first
     * reading is in.
     */
    @InjectViews({R.id.tv_used_label,
            R.id.tv_available_label,
            R.id.tv_percent_symbol})  List<TextView> mLabels;

    /**
     * Estimate from estimateBatteryLife, read as minutes: updateLabels splits it into hours and
     * minutes, and CounterEvent animations start from its truncated value.
     */
    double dischargeTime;
    /**
     * Value from getChargeScore shown while charging, split into hours and minutes by updateLabels
     * in the same way.
     */
    int chargingTime;
    /**
     * Null until the first background read in onStart completes; updateTemperature dereferences
     * it, and updateLabels skips the charged check while it is null.
     */
    BatteryStatus batteryStatus;
    /**
     * Last percent shown, kept so that a ShowDialogEvent animates from it instead of from zero.
     */
    float chargePercent;
    int animDuration;
    BatteryEstimator batteryMonitor;
    /**
     * Current power state; decides which estimate is refreshed and which label text is shown.
     */
    boolean charging;

    private GuidePagerListener presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_battery);
        ButterKnife.inject(this);

        // Paired with unregister in onDestroy, so events keep arriving while the activity is
        // stopped but not yet destroyed.
        EventBusHolder.getInstance().register(this);
        animDuration = getResources().getInteger(R.integer.indicator_anim_duration);

        batteryMonitor = new BatteryEstimator(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_battery);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        mViewPager.setOffscreenPageLimit(3);
        BatteryPagerAdapter adapter = new BatteryPagerAdapter(getSupportFragmentManager(),
                getApplicationContext());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        mUsedLabel.setText(getString(R.string.temperature_).toUpperCase());

        Intent intent = getIntent();
        // A missing extra (-1) or a value outside 0 to count-1 leaves the pager on its default
        // page; startOnSecondPage sends 1.
        int initPageId = intent.getIntExtra("extra_page", -1);
        if (initPageId >= 0 && initPageId < adapter.getCount()) {
            mViewPager.setCurrentItem(initPageId);
        }

        if (intent.getBooleanExtra("extra_from_widget", false)) {
            AnalyticsManager.getInstance().tracker.logEvent("Start From Deeplink", "Source", "Widget Battery 2x1");
        }

        mTimeToDischarge.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.discharge_text_size));
        mTemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.discharge_text_size));

        // batteryStatus is still null and both estimates are zero here, so this call only sets the
        // label and a time of 0 hours 0 minutes.
        charging = AppPreferences.getInstance().isPowerConnected();
        updateLabels(charging);

        // Window.setStatusBarColor exists only from Lollipop on, so older versions never register
        // the indicator's color callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mHealthIndicatorView.setStatusBarColorListener(new IndicatorView.StatusBarColorListener() {
                @Override
                public void onColorChanged(int color) {
                    getWindow().setStatusBarColor(color);
                }
            });
        }


        presenter = new GuidePagerListener(this, mViewPager, GuideType.BATTERY_DRAIN, GuideType.BATTERY_USAGE);
        // select current page
        presenter.selectPage(mViewPager.getCurrentItem());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The status is read off the main thread, and the continuation runs on
        // Task.UI_THREAD_EXECUTOR so every view change below happens on the UI thread. This runs
        // on each start, so returning to the screen replays the animations from zero.
        Task.callInBackground(new Callable<BatteryStatus>() {
            @Override
            public BatteryStatus call() throws Exception {
                return batteryMonitor.getBatteryStatus();
            }
        }).continueWith(new Continuation<BatteryStatus, Object>() {
            @Override
            public Object then(Task<BatteryStatus> task) throws Exception {
                if (task.isCompleted()) {
                    batteryStatus = task.getResult();

                    TemperatureUnit unit = AppPreferences.getInstance().getTemperatureUnit();
                    updateTemperature(unit);
                    // level is a fraction, as the comparison with 1 in updateLabels shows: a level
                    // of 0.42 gives 42 after the int casts below.
                    chargePercent = batteryStatus.level * 100;
                    ButterKnife.apply(mLabels, new ButterKnife.Action<TextView>() {
                        @Override
                        public void apply(TextView v, int index) {
                            v.setVisibility(View.VISIBLE);
                        }
                    });

                    // setup usage percent
                    AnimationHelper.animateText(mChargePercent, 0, (int) chargePercent, animDuration);

                    // setup indicator view
                    ObjectAnimator percentAnimation = ObjectAnimator.ofInt(mHealthIndicatorView, "percent", 0, (int) chargePercent);
                    // ObjectAnimator drives the "percent" property by calling the indicator's
                    // setPercent setter on each frame, and the update listener redraws the view
                    // after each change.
                    percentAnimation.setInterpolator(new LinearInterpolator());
                    percentAnimation.setDuration(animDuration);
                    percentAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    mHealthIndicatorView.invalidate();
                                }
                            }
                    );
                    percentAnimation.start();

                    // estimate life
                    dischargeTime = batteryMonitor.estimateBatteryLife();
                    // The estimates are computed only now that batteryStatus is set, so the
                    // following updateLabels can also apply the fully charged case.
                    chargingTime = batteryMonitor.getChargeScore();
                    updateLabels(charging);
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR, null);
    }

    @SuppressWarnings("unused")
    public void onEvent(FlagEvent event) {
        // Only the estimate for the new state is recomputed; the other one keeps its last value.
        charging = event.enabled;
        Timber.d("onReceive powerConnected %b", charging);
        if (charging) {
            chargingTime = batteryMonitor.getChargeScore();
        } else {
            dischargeTime = batteryMonitor.estimateBatteryLife();
        }
        updateLabels(charging);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ShowDialogEvent event) {
        // Unlike onStart, the status is read synchronously here, then the estimate for the current
        // power state is refreshed.
        batteryStatus = batteryMonitor.getBatteryStatus();
        if(charging){
            chargingTime = batteryMonitor.getChargeScore();
        } else {
            dischargeTime = batteryMonitor.estimateBatteryLife();
        }
        updateLabels(charging);

        float newPercent = batteryStatus.level * 100;

        // setup usage percent
        AnimationHelper.animateText(mChargePercent, (int) chargePercent, (int) newPercent, animDuration);
        // Stored after the animation starts so the next refresh animates from this value, for
        // example from 42 to 40 when the level drops to 0.40.
        chargePercent = newPercent;
    }

    /**
     * Times are minutes: 135.7 gives hours (int)(135.7/60) = 2 and minutes (int)(135.7 % 60) = 15.
     * The first setText always runs; once batteryStatus exists it is overwritten with the charged
     * text at level 1, and the label is hidden in that case.
     */
    private void updateLabels(boolean powerConnected) {
        mAvailableLabel.setText(powerConnected ? R.string.charge_ : R.string.recharge_);
        final double time = powerConnected ? chargingTime : dischargeTime;
        int hours = (int) (time / 60);
        int minutes = (int) (time % 60);
        mTimeToDischarge.setText(getString(R.string.time_to_discharge, hours, minutes));
        if (batteryStatus != null) {
            mTimeToDischarge.setText(batteryStatus.level == 1
                    ? getString(R.string.charged_)
                    : getString(R.string.time_to_discharge, hours, minutes));
            mAvailableLabel.setVisibility(batteryStatus.level == 1 ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings_common, menu);
        presenter.addHelpMenuItem(menu);
        return true;
    }

    /**
     * Returns true when handleMenuItem takes the item or its id is 666, which calls
     * presenter.showGuide; every other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        super.onOptionsItemSelected(item);
        if(!handleMenuItem(item)){
            // help menu item
            if(666 == item.getItemId()){
                presenter.showGuide();
            } else {
                success = false;
            }
        }
        return success;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, BatteryActivity.class));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is what lets a context that is not an activity, such as a service or
     * receiver, start this screen.
     */
    public static void startInNewTask(Context context){
        Intent intent = new Intent(context, BatteryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens on pager index 1 through the "extra_page" extra that onCreate reads.
     */
    public static void startOnSecondPage(Context context) {
        Intent intent = new Intent(context, BatteryActivity.class);
        intent.putExtra("extra_page", 1);
        context.startActivity(intent);
    }

    /**
     * Only while discharging, animates the time text from the stored estimate to that plus
     * event.count: 90 plus 30 runs the values 90 to 120, formatted as hours 1 minutes 30 up to
     * hours 2 minutes 0. dischargeTime is left unchanged, so each event animates from the same
     * base.
     */
    public void onEvent(CounterEvent event) {
        if (!charging) {
            int diff = event.count;
            int st_value = (int) dischargeTime;
            int end_value = st_value + diff;
            AnimationHelper.animateText(mTimeToDischarge, st_value, end_value, animDuration, new DurationFormatter() {
                @Override
                public String format(int time) {
                    int hours = time / 60;
                    int minutes = time % 60;
                    return getString(R.string.time_to_discharge, hours, minutes);
                }
            });
        }
    }

    /**
     * event.appInfo is passed as the target TemperatureUnit; batteryStatus must already be set,
     * because updateTemperature reads it.
     */
    public void onEvent(AppInfoEvent event) {
        updateTemperature(event.appInfo);
    }

    /**
     * Converts only when the reading's unit differs from the requested one: 25 Celsius to
     * Fahrenheit gives 25*1.8+32 = 77.0, and 77 back gives (77-32)*0.5555556 ≈ 25.0. Any requested
     * unit other than FAHRENHEIT is handled as Celsius.
     */
    private void updateTemperature(TemperatureUnit newUnit) {
        TemperatureUnit currUnit = batteryStatus.temperatureUnit;
        float temperature = batteryStatus.temperature;

        if (!currUnit.equals(newUnit)) {
            if (TemperatureUnit.FAHRENHEIT.equals(newUnit)) { // to fahrenheit
                temperature = temperature * 1.8f + 32;
            } else { // to celsius
                temperature = (temperature - 32) * 0.5555556f;
            }
        }
        // String.format without a locale uses the default one, so the decimal separator follows
        // the device settings.
        mTemperature.setText(String.format("%.1f", temperature));
        mTemperatureUnit.setText(TemperatureUnit.FAHRENHEIT.equals(newUnit)
                ? getString(R.string.fahrenheit) : getString(R.string.celsius));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OptimizeFinishedEvent event) {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of this activity forward
        // instead of stacking a new one.
        Intent intent = new Intent(this, BatteryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate so the bus no longer holds the destroyed activity.
        EventBusHolder.getInstance().unregister(this);
    }
}
