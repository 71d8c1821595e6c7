/*
 * Checks the app's background services and small screens one by one against Robolectric shadows:
 * the auto-unload service's alarm and process killing, the remaining-time notice service, the
 * brightness screen, the stats service's alarm and the health calculation. Each test sets the
 * preferences, processes or battery state it needs first, then builds or calls the component
 * directly and reads the result from a shadow or from AppPreferences.
 */
package com.brivirel.optimizer.battery;

import static com.brivirel.optimizer.battery.BatteryTestSupport.*;
import static org.junit.Assert.*;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.brivirel.optimizer.activity.BrightnessChangeActivity;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.stats.HealthCalculator;
import com.brivirel.optimizer.stats.StatsService;
import com.brivirel.optimizer.widget.ToggleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class BatteryServicesTest {

    @Test
    public void autoUnloadSchedulesItsIntervalAndKillsBackgroundApps() throws Exception {
        // The mode preference is stored as the enum's ordinal written as a string, so it must be
        // set before the service is created.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("key_auto_unload_mode", String.valueOf(AutoUnloadMode.EVERY_30_MINS.ordinal())).commit();
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("com.example.idle", 4242, new String[]{"com.example.idle"});
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(info));

        AutoUnloadService service = Robolectric.buildService(AutoUnloadService.class).create().get();
        // Creating the service schedules a repeating alarm whose interval follows the chosen mode:
        // 30 minutes here.
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(TimeUnit.MINUTES.toMillis(30), alarm.getIntervalMs());

        service.onStartCommand(new Intent("com.brivirel.optimizer.ACTION_AUTO_UNLOAD"), 0, 1);
        // ShadowActivityManager records the package passed to killBackgroundProcesses; a non-null
        // value shows the cached app was killed.
        await(() -> Shadows.shadowOf(am).getBackgroundPackage() != null);
    }

    @Test
    public void rechargeTimeNoticeOnItsAction() {
        battery(30, BatteryManager.BATTERY_STATUS_DISCHARGING);
        TimeToLifeNotifyIntentService service = Robolectric.buildIntentService(TimeToLifeNotifyIntentService.class).create().get();
        // The intent is handled on the test thread, so the notice is posted before the assertion.
        service.onHandleIntent(new Intent("com.brivirel.optimizer.ACTION_NOTIFY"));
        assertEquals(1, notificationCount());
    }

    @Test
    public void brightnessScreenAppliesLevelAndFinishes() {
        BrightnessChangeActivity.start(app(), ToggleManager.BrightnessProfile.BRIGHTNESS_25);
        Intent intent = Shadows.shadowOf(app()).getNextStartedActivity();
        BrightnessChangeActivity activity = Robolectric.buildActivity(BrightnessChangeActivity.class, intent).setup().get();
        // The 25 profile applies a window brightness of 63 out of 255.
        assertEquals(63 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        // The screen finishes itself within 100 ms of applying the level.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statsServiceSchedulesTwelveHourRuns() {
        Robolectric.buildService(StatsService.class).create();
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(TimeUnit.HOURS.toMillis(12), alarm.getIntervalMs());
        // The alarm's PendingIntent wraps an intent with the health calculation action, run every
        // 12 hours.
        assertEquals("com.brivirel.optimizer.ACTION_HEALTH_CALC", Shadows.shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void healthCalculationStoresBatteryHealthAndCallsBack() throws Exception {
        battery(85, BatteryManager.BATTERY_STATUS_DISCHARGING);
        AtomicBoolean done = new AtomicBoolean();
        HealthCalculator calculator = new HealthCalculator();
        // The callback runs when the work is done, so the test waits on the flag it sets.
        calculator.calculate(app(), () -> done.set(true));
        await(done::get);
        // Battery health is taken from the 85% level and also saved in AppPreferences.
        assertEquals(85, calculator.batteryHealth);
        assertEquals(85, AppPreferences.getInstance().getBatteryHealth());
        assertTrue(calculator.storageHealth >= 0);
    }
}
