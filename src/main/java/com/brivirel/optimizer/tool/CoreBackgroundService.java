/*
 * A started service driven by one action: with the enable flag true it starts four services and
 * calls three schedulers; with it false it stops those services, cancels the schedules and stops
 * itself. Other actions, or a null intent after a restart, change nothing and keep the service
 * sticky.
 */
package com.brivirel.optimizer.tool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brivirel.optimizer.autostart.AutoStartManageService;
import com.brivirel.optimizer.battery.AutoUnloadService;
import com.brivirel.optimizer.battery.BatteryChangeService;
import com.brivirel.optimizer.battery.BatteryReferenceScheduler;
import com.brivirel.optimizer.clean.AutoTrashScheduler;
import com.brivirel.optimizer.stats.StatsService;
import com.brivirel.optimizer.taskman.RamCleanScheduler;

/**
 * Starts (enable_flag true) or stops (false) the background checks: health statistics, battery
 * watch, auto unload, auto start, and the RAM, trash and battery reference schedules.
 */
public class CoreBackgroundService extends Service {
    public static final String ACTION_CHECK_NOTIFICATION = "com.brivirel.optimizer.tool.CoreBackgroundService.CheckNotification";
    public static final String EXTRA_ENABLE_FLAG = "enable_flag";

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only; binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CHECK_NOTIFICATION.equals(intent.getAction())) {
            // A missing flag reads as false, so such an intent stops the checks.
            if (intent.getBooleanExtra(EXTRA_ENABLE_FLAG, false)) {
                startChecks();
            } else {
                stopChecks();
                // With this startId the service stops only if no later start has arrived since.
                stopSelf(startId);
                return START_NOT_STICKY;
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent, which the check above lets through.
        return START_STICKY;
    }

    private void startChecks() {
        // StatsService gets its health calculation action; the other services start with no
        // action.
        startService(new Intent("com.brivirel.optimizer.ACTION_HEALTH_CALC", null, this, StatsService.class));
        startService(new Intent(this, BatteryChangeService.class));
        startService(new Intent(this, AutoUnloadService.class));
        startService(new Intent(this, AutoStartManageService.class));
        // Unlike the other two schedulers, this one is only constructed here; cancelAlarm in
        // stopChecks is its counterpart.
        new RamCleanScheduler(this);
        new AutoTrashScheduler(this).scheduleScan();
        new BatteryReferenceScheduler(this).scheduleAll();
    }

    private void stopChecks() {
        stopService(new Intent(this, StatsService.class));
        stopService(new Intent(this, BatteryChangeService.class));
        stopService(new Intent(this, AutoUnloadService.class));
        stopService(new Intent(this, AutoStartManageService.class));
        new RamCleanScheduler(this).cancelAlarm();
        new AutoTrashScheduler(this).cancel();
        new BatteryReferenceScheduler(this).cancelAll();
    }
}
