package com.brivirel.optimizer.clean;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.FileExtensions;
import timber.log.Timber;

/**
 * Registers {@code AutoTrashCleanService} to perform background trash scanning. The
 * service is scheduled to make one or two runs at a random time after each interval
 * of time passes.
 *
 */
public final class AutoTrashScheduler {
    private final Context appContext;
    private PendingIntent oneshotIntent;
    private PendingIntent dailyIntent;

    /**
     * Both PendingIntents use request code 0, but their actions differ, so they do not replace
     * each other. FLAG_CANCEL_CURRENT cancels earlier matching PendingIntents on each
     * construction.
     */
    public AutoTrashScheduler(Context context) {
        appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, AutoTrashCleanService.class);
        intent.setAction("oneshot");
        // Lets the intent reach the app even while it is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);


        // This the general scheduling intent that will be scheduled to start the service every once in a while
        Intent dailyServiceIntent = new Intent(appContext, AutoTrashCleanService.class);
        dailyServiceIntent.setAction("mMultiIntent");
        dailyServiceIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        oneshotIntent = PendingIntent.getService(appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        dailyIntent = PendingIntent.getService(appContext, 0, dailyServiceIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Performs scheduling the service.
     */
    public void scheduleScan() {
        Timber.d("scheduleTrashScan");
        long lastScanTime = AppPreferences.getInstance().getLastTrashScanDate();
        final long nowTime = System.currentTimeMillis();
        // Whole hours, truncated: an idle time of 47h59m gives 47.
        final long idleHours = TimeUnit.HOURS.convert(
                nowTime - lastScanTime, TimeUnit.MILLISECONDS);

        Calendar instance = GregorianCalendar.getInstance();
        instance.setTime(new Date(nowTime));

        // We need some randomness for making schedule uniqueness
        Random random = new Random();
        if (idleHours > FileExtensions.twelveHours) {
            Timber.d("scan was long ago");
            int hours = instance.get(Calendar.HOUR_OF_DAY);
            // If this is "waked" hours, we want to make a scan a short time from now
            if (hours > 10 && hours < 20) {
                // Random offset below one hour: at 14:20 the run lands between 14:20 and 15:20.
                long time = nowTime + random.nextInt((int) TimeUnit.HOURS.toMillis(1));
                Timber.d("schedule now %d", time);
                scheduleAlarm(time, true);
            }
        }
        // Schedule for the next day at 12:00 + rand hour
        instance.add(Calendar.DAY_OF_YEAR, 1);
        instance.set(Calendar.HOUR_OF_DAY, 12);
        long scheduleTime = instance.getTimeInMillis() + random.nextInt((int) TimeUnit.HOURS.toMillis(1));
        Timber.d("schedule in future %d", scheduleTime);
        scheduleAlarm(scheduleTime, false);
    }

    /**
     * Cancels both the one-shot and the daily scan.
     */
    public void cancel() {
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(oneshotIntent);
        alarmManager.cancel(dailyIntent);
    }

    /**
     * Performs scheduling to the AlarmManager.
     * @param time schedule time.
     * @param oneshot if true, the {@code oneshotIntent} will be used to perform schedule.
     *            if false, the {@code dailyIntent} will be used.
     */
    private void scheduleAlarm(long time, boolean oneshot) {
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (oneshot) {
            // RTC does not wake the device, so the alarm is delivered when it next wakes.
            alarmManager.set(AlarmManager.RTC, time, oneshotIntent);
        } else {
            // Inexact, so the system may shift deliveries. Repeating alarms use dailyIntent, and
            // setting it again replaces its earlier schedule.
            alarmManager.setInexactRepeating(AlarmManager.RTC, time, AlarmManager.INTERVAL_DAY, dailyIntent);
        }
    }
}
