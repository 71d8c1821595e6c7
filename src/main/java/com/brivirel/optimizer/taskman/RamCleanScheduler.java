/*
 * Keeps an hourly alarm that starts RamCleanIntentService in step with the RAM-consumption
 * notification preference. The constructor builds one PendingIntent and applies the current
 * preference value. It then registers a listener that starts or cancels the alarm whenever that
 * preference key changes.
 */
package com.brivirel.optimizer.taskman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brivirel.optimizer.settings.AppPreferences;

/**
 * Schedules the hourly RAM clean service while RAM consumption notifications are enabled
 */
public final class RamCleanScheduler {

	private final Context context;
	private PendingIntent pendingIntent;

	public RamCleanScheduler(Context ctx) {
		context = ctx.getApplicationContext();
		Intent intent = new Intent(context, RamCleanIntentService.class);
		intent.setAction("com.brivirel.optimizer.ACTION_RAM_CLEAN");
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code and
		// intent, so alarms are bound to the object held by this instance.
		pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		final AppPreferences prefs = AppPreferences.getInstance();
		if (prefs.isNotifyRamConsumption()) {
			startAlarm();
		} else {
			cancelAlarm();
		}
		prefs.registerListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				if ("key_notify_ram_consumption".equals(key)) {
					if (prefs.isNotifyRamConsumption()) {
						startAlarm();
					} else {
						cancelAlarm();
					}
				}
			}
		});
	}

	public final void startAlarm() {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Repeats hourly starting now, and the system may shift each run; RTC alarms do not wake
		// the device, so a run can wait until it is awake.
		am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent);
	}

	public final void cancelAlarm() {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Removes any alarm whose intent matches this PendingIntent, which includes alarms set
		// through an earlier matching one.
		am.cancel(pendingIntent);
	}
}
