/*
 * Schedules three repeating, non-waking wall-clock alarms that broadcast the same battery
 * reference-point action: one at 23:55, one at 00:05 the next day, and one every two hours from
 * that same 00:05. scheduleAll cancels all three before setting them again, and cancelAll clears
 * them.
 */
package com.brivirel.optimizer.battery;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class BatteryReferenceScheduler {

    private final Context appContext;
    private PendingIntent nightlyIntent;
    private PendingIntent midnightIntent;
    private PendingIntent periodicIntent;

    public BatteryReferenceScheduler(Context context) {
        appContext = context.getApplicationContext();

        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app even when it is in the
        // stopped state.
        Intent alarmIntent = new Intent("com.brivirel.optimizer.battery.ACTION_LOG_BATTERY_REFERENCE_POINT");
        alarmIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The request codes 123, 124 and 125 keep the three pending intents separate, even though
        // their intents are identical. Without them, cancelling one would cancel all.
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same code.
        nightlyIntent = PendingIntent.getBroadcast(appContext, 123, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        alarmIntent = new Intent("com.brivirel.optimizer.battery.ACTION_LOG_BATTERY_REFERENCE_POINT");
        alarmIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        midnightIntent = PendingIntent.getBroadcast(appContext, 124, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        alarmIntent = new Intent("com.brivirel.optimizer.battery.ACTION_LOG_BATTERY_REFERENCE_POINT");
        alarmIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        periodicIntent = PendingIntent.getBroadcast(appContext, 125, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public final void scheduleAll() {
        AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first keeps repeated calls from stacking extra alarms.
        cancelAll();

        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 55);
        // This is today's 23:55, even if that time has already passed.
        calendar.set(Calendar.HOUR_OF_DAY, 23);

        am.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, nightlyIntent);
        // The calendar now moves to 00:05 the next day. The periodic alarm below reuses this same
        // start time.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.MINUTE, 5);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        am.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, midnightIntent);

        // 7,200,000 ms, which is two hours. The alarm is inexact, so the system may shift it.
        am.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 60 * 60 * 1000 * 2, periodicIntent);
    }

    public final void cancelAll() {
        AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(nightlyIntent);
        am.cancel(midnightIntent);
        am.cancel(periodicIntent);
    }
}
