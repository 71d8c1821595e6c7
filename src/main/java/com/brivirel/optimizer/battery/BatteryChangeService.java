/*
 * Watches battery broadcasts to raise low-battery, nearly-full, half-charge and high-drain
 * notifications and to keep a history of battery readings. Each ACTION_BATTERY_CHANGED reading is
 * handled in a background task that holds the service lock, so the shared fields previousState,
 * lastStateChange and monitor change one task at a time. A reading first passes the notification
 * checks, then is saved through BatteryStateDaoImpl when it differs from the previous one; saving
 * a discharging reading can trigger the drain check over the stored history. The reference-point
 * action saves the current level directly, without any checks.
 */
package com.brivirel.optimizer.battery;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.database.BatteryStateDao;
import com.brivirel.optimizer.database.BatteryStateDaoImpl;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.ShowDialogEvent;
import com.brivirel.optimizer.notification.NotificationPresenter;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.widget.WidgetInvalidateService;
import com.brivirel.optimizer.widget.WidgetType;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import bolts.Task;

import timber.log.Timber;

/**
 * Service for display notification on charging at low level
 *
 */
public class BatteryChangeService extends Service  {
    /**
     * Last reading actually saved; its time decides how soon a charge-state flip alone is saved
     * again.
     */
    private BatteryState lastStateChange;
    /**
     * Reading from the previous broadcast with a positive level; the notification checks take the
     * charge state from it, not from the current intent.
     */
    private BatteryState previousState;
    /**
     * Holds the context, notification presenter, and the throttle time and charging state used by
     * the low-energy checks.
     */
    private BatteryNotificationState monitor;
    private BroadcastReceiver batteryReceiver;

    {
        // Built in an instance initializer so it exists before onCreate registers it.
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    Task.callInBackground(new Callable<Object>() {
                        @Override
                        public Object call() {
                            // Background tasks may run concurrently, so each takes the service
                            // lock before touching the shared fields.
                            synchronized (BatteryChangeService.this) {
                            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                                int state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                                // Float division gives a fraction: level 45 of scale 100 gives
                                // 0.45 and percent 45; a missing level with a real scale gives a
                                // negative value.
                                float pct = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                                        / ((float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
                                Timber.w("onReceive, action = %s, batteryPct %d, status %d", intent.getAction(), (int) (pct * 100), state);

                                // Readings without a positive fraction skip every check and the
                                // history, and leave previousState unchanged.
                                if (pct > 0) {
                                    BatteryNotificationState lowEnergyMonitor = monitor;
                                    int percent = (int) (pct * 100);
                                    BatteryState lastState = previousState;
                                    long currentTime = System.currentTimeMillis();
                                    Timber.d("showLowEnergyNotification");
                                    // Low-energy checks run at most once per 30 seconds;
                                    // lastCheckTime is refreshed after each pass whether or not a
                                    // level matched.
                                    if (currentTime - lowEnergyMonitor.lastCheckTime > TimeUnit.SECONDS.toMillis(30)) {
                                        for (LowEnergyLevel level : LowEnergyLevel.values()) {
                                            // Only the first level whose threshold equals the
                                            // percent is handled, then the loop breaks. For a
                                            // level with threshold 20, a reading of 21 while the
                                            // last recorded state was charging clears that level's
                                            // stored notification time, so the next drop to 20 can
                                            // notify at once.
                                            if (percent != level.threshold) {
                                                if (percent == level.threshold + 1 && lowEnergyMonitor.chargingState == BatteryManager.BATTERY_STATUS_CHARGING) {
                                                    AppPreferences.getInstance().setLowEnergyNotificationTime(level, 0L);
                                                    Timber.d("reset");
                                                }
                                                continue;
                                            }
                                            Timber.d("percent = %d", percent);
                                            int chargingState = BatteryManager.BATTERY_STATUS_UNKNOWN;
                                            // When no earlier reading exists, the status comes
                                            // from the sticky ACTION_BATTERY_CHANGED intent that
                                            // registerReceiver returns for a null receiver.
                                            if (lastState != null) {
                                                chargingState = lastState.getChargeState();
                                            } else {
                                                Intent batteryIntent = lowEnergyMonitor.context.registerReceiver(null,
                                                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                                                if (batteryIntent != null) {
                                                    chargingState = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                                                }
                                            }
                                            lowEnergyMonitor.chargingState = chargingState;
                                            Timber.d("showLowEnergyNotification chargingState = %d", chargingState);
                                            // Notifies only while discharging, at most once per
                                            // level per 10 minutes, and only when the preference
                                            // allows it; the time is stored before the
                                            // notification is shown.
                                            if (chargingState == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                                                if (currentTime - AppPreferences.getInstance().getLowEnergyNotificationTime(level) > TimeUnit.MINUTES.toMillis(10)
                                                        && AppPreferences.getInstance().isLowEnergyNotificationEnabled()) {
                                                    Timber.d("show Notification");
                                                    AppPreferences.getInstance().setLowEnergyNotificationTime(level, currentTime);
                                                    // LOW_ENERGY_20 maps to the under-20 notification;
                                                    // every other level uses the under-10 one.
                                                    lowEnergyMonitor.notificationPresenter.show(level == LowEnergyLevel.LOW_ENERGY_20
                                                            ? NotificationPresenter.NotificationType.ENERGY_UNDER_20
                                                            : NotificationPresenter.NotificationType.ENERGY_UNDER_10, null);
                                                }
                                                lowEnergyMonitor.lastCheckTime = currentTime;
                                            }
                                            break;
                                        }
                                        lowEnergyMonitor.lastCheckTime = currentTime;
                                    }
                                    // Above 85 percent the full-battery check runs; otherwise a
                                    // reading strictly between 48 and 52 percent runs the
                                    // half-charge check.
                                    if (pct > 0.85F) {
                                        BatteryNotificationState fullMonitor = monitor;
                                        BatteryState lastKnownState = previousState;
                                        int chargeState = BatteryManager.BATTERY_STATUS_UNKNOWN;
                                        if (lastKnownState != null) {
                                            chargeState = lastKnownState.getChargeState();
                                        } else {
                                            Intent batteryIntent = fullMonitor.context.registerReceiver(null,
                                                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                                            if (batteryIntent != null) {
                                                chargeState = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                                            }
                                        }
                                        if (chargeState == BatteryManager.BATTERY_STATUS_CHARGING || chargeState == BatteryManager.BATTERY_STATUS_FULL) {
                                            long now = System.currentTimeMillis();
                                            long lastFullTime = AppPreferences.getInstance().getBatteryFullNotificationTime();
                                            // While charging or full, 90 percent and up notifies
                                            // at most once per 5 minutes; anything below 90 clears
                                            // the stored time, so the next reach of 90 notifies at
                                            // once.
                                            if (percent >= 90) {
                                                if (now - lastFullTime > TimeUnit.MINUTES.toMillis(5)) {
                                                    fullMonitor.notificationPresenter.show(NotificationPresenter.NotificationType.BATTERY_IS_FULL, null);
                                                    AppPreferences.getInstance().setBatteryFullNotificationTime(now);
                                                }
                                            } else {
                                                AppPreferences.getInstance().setBatteryFullNotificationTime(0L);
                                            }
                                        }
                                    } else if (pct > 0.48F && pct < 0.52F) {
                                        BatteryNotificationState rechargeMonitor = monitor;
                                        long now = System.currentTimeMillis();
                                        AppPreferences preferences = AppPreferences.getInstance();
                                        // The half-charge notice appears at most once per 20
                                        // minutes; the time is stored before the estimate is made.
                                        if (now - preferences.getRechargeTimeNotificationTime() > TimeUnit.MINUTES.toMillis(20)) {
                                            preferences.setRechargeTimeNotificationTime(now);
                                            // The estimate is read as minutes: 150 becomes 2 hours
                                            // and 30 minutes in the text.
                                            double batteryTime = new BatteryEstimator(rechargeMonitor.context).estimateBatteryLife();
                                            new NotificationPresenter(rechargeMonitor.context).show(NotificationPresenter.NotificationType.RECHARGE_TIME_OVER_10H,
                                                    NotificationPresenter.createExtras(rechargeMonitor.context.getString(R.string.time_to_discharge,
                                                            (int) (batteryTime / 60), (int) (batteryTime % 60))));
                                        }
                                    }

                                    BatteryState batteryState = new BatteryState(percent, new Date(), state);

                                    if (previousState != null) {
                                        Timber.w(">>>>new batteryState = $%s, old batteryState = %s",
                                                batteryState.toString(), previousState.toString());
                                    }

                                    // A reading is saved when there is no previous one, when the
                                    // percent changed, or when only the charge state changed and
                                    // more than 3000 ms have passed since the last save; a state
                                    // flicker within 3 seconds of a save is not stored.
                                    if (previousState == null || previousState.getChargePercent() != batteryState.getChargePercent() ||
                                            (previousState.getChargeState() != batteryState.getChargeState() && (lastStateChange == null ||
                                                    (lastStateChange != null && batteryState.getDate().getTime() -
                                                            lastStateChange.getDate().getTime() > 3000)))) {
                                        lastStateChange = batteryState;
                                        Timber.w("<<<<add mPreviousBatteryState state %s", batteryState.getChargeState() == BatteryManager.BATTERY_STATUS_CHARGING ? "charging" : "discharging");
                                        BatteryStateDao dao = new BatteryStateDaoImpl();
                                        dao.save(batteryState);
                                        // The drain check needs at least four stored readings and
                                        // a discharging first entry.
                                        if (lastStateChange != null && lastStateChange.getChargeState() == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                                            List<BatteryState> lastBatteryStates = dao.getAll();
                                            if (lastBatteryStates.size() > 3) {
                                                if (lastBatteryStates.get(0).getChargeState() == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                                                    long firstStateTime = 0;
                                                    long lastStateTime = 0;

                                                    // lastStateTime is the first entry's time. Walking
                                                    // onward, each step where the earlier entry is
                                                    // discharging and has a lower percent than the next
                                                    // adds one to a count that starts at 1, and the
                                                    // entry that lifts the count to 3 sets
                                                    // firstStateTime.
                                                    lastStateTime = lastBatteryStates.get(0).getDate().getTime();

                                                    int dischargeStateCount = 1;
                                                    BatteryState prevBatteryState = lastBatteryStates.get(0);
                                                    for (int i = 1; i < lastBatteryStates.size(); i++) {
                                                        BatteryState batteryState1 = lastBatteryStates.get(i);
                                                        if (prevBatteryState.getChargeState() == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                                                            if (prevBatteryState.getChargePercent() < batteryState1.getChargePercent()) {
                                                                Timber.d("dischargeStateCount++ batteryState %s", batteryState1.toString());
                                                                dischargeStateCount++;
                                                            }
                                                        }
                                                        prevBatteryState = batteryState1;

                                                        if (dischargeStateCount > 2) {
                                                            firstStateTime = batteryState1.getDate().getTime();
                                                            Timber.d("dischargeStateCount > 2  batteryState %s", batteryState1.toString());
                                                            break;
                                                        }
                                                    }

                                                    Timber.d("lastBatteryStates %s, lastStateTime %d, firstStateTime %d", lastBatteryStates.toString(), lastStateTime, firstStateTime);

                                                    long currentTimeMillis = System.currentTimeMillis();
                                                    AppPreferences preferences = AppPreferences.getInstance();
                                                    long lastHighConsumptionTime = preferences.getHighPowerConsumptionTime();
                                                    // If the walk never reaches a count of 3,
                                                    // firstStateTime stays 0, so the gap is the whole
                                                    // epoch time of the first entry and no notice is
                                                    // shown. Otherwise a gap under 5 minutes notifies,
                                                    // at most once per 15 minutes and only when enabled.
                                                    if (lastStateTime - firstStateTime < TimeUnit.MINUTES.toMillis(5) && currentTimeMillis - lastHighConsumptionTime > TimeUnit.MINUTES.toMillis(15) && AppPreferences.getInstance().isHighPowerConsumptionEnabled()) {
                                                        NotificationPresenter notificationPresenter = new NotificationPresenter(BatteryChangeService.this);
                                                        notificationPresenter.show(NotificationPresenter.NotificationType.POWER_CONSUMPTION_HIGH, null);
                                                        preferences.setHighPowerConsumptionTime(currentTimeMillis);
                                                    }
                                                }
                                            }
                                        }

                                        // Listeners and the battery widget are refreshed only when
                                        // a reading was saved.
                                        EventBusHolder.getInstance().post(new ShowDialogEvent());
                                        WidgetInvalidateService.requestUpdate(context, WidgetType.WIDGET_BATTERY_2X1);
                                    }

                                    // Updated after every positive reading, saved or not, so the
                                    // next pass compares against it.
                                    previousState = batteryState;
                                }
                            }
                            }
                            return null;
                        }
                    });
                } else if (intent != null && "com.brivirel.optimizer.battery.ACTION_LOG_BATTERY_REFERENCE_POINT".equals(intent.getAction())) {
                    Timber.w("onReceive, action = %s", intent.getAction());
                    Intent i = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (i != null) {
                        float pct = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) /
                                ((float) i.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
                        new BatteryStateDaoImpl().save(new BatteryState(
                                (int) (pct * 100), new Date(), i.getIntExtra(
                                BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)));
                    }
                }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("onCreate");

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction("com.brivirel.optimizer.battery.ACTION_LOG_BATTERY_REFERENCE_POINT");
        // Registering for ACTION_BATTERY_CHANGED, a sticky broadcast, also delivers the current
        // battery state right away, so the first reading does not wait for a change.
        registerReceiver(batteryReceiver, intentFilter);

        monitor = new BatteryNotificationState(this);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onDestroy() {
        // Stops new broadcasts; background tasks already started still run to completion.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
        Timber.d("onDestroy");
    }
}
