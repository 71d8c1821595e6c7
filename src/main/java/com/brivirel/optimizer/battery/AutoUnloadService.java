/*
 * Runs automatic cleanups of running apps on the schedule chosen by AutoUnloadMode. The mode is
 * read from AppPreferences in onCreate and reapplied whenever a BatteryEvent arrives on the event
 * bus. applyMode turns the mode into either a repeating alarm that restarts this service with the
 * unload action, or a screen-off receiver that is registered only in AFTER_SCREEN_LOCK mode. Both
 * triggers end in unloadProcesses, which lists apps and kills them off the main thread.
 */
package com.brivirel.optimizer.battery;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.brivirel.optimizer.eventbus.BatteryEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.model.ProcessInfo;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.taskman.ProcessLister;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import bolts.Continuation;
import bolts.Task;

import timber.log.Timber;

/**
 * Service for automatic clean up
 *
 */
public class AutoUnloadService extends Service  {
    /**
     * Created once per service instance in onCreate; applyMode sets and cancels alarms with this
     * same object, so each cancel matches the alarm the previous call set.
     */
    private PendingIntent unloadIntent;
    
    /**
     * Tracks whether screenOffReceiver is registered, so it is never registered twice or
     * unregistered while absent, which throws IllegalArgumentException.
     */
    private boolean receiverRegistered;
    private IntentFilter screenOffFilter;
    private ProcessLister processManager;
    
    /**
     * Catches ACTION_SCREEN_OFF
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if(!TextUtils.isEmpty(action) && Intent.ACTION_SCREEN_OFF.equals(action)) {
                Timber.d("ScreenOffBroadcast");
                unloadProcesses();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        Timber.d("onCreate");
        
        // Registration lets onEvent receive BatteryEvent posts; onDestroy undoes it.
        EventBusHolder.getInstance().register(this);
        processManager = new ProcessLister(this);
        
        // Intent fired by the alarm to trigger an unload
        final Intent intent = new Intent(this, AutoUnloadService.class);
        intent.setAction("com.brivirel.optimizer.ACTION_AUTO_UNLOAD");
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for the same intent before this
        // one is built.
        unloadIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        
        screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        
        applyMode(AppPreferences.getInstance().getAutoUnloadMode());
    }
    
    /**
     * Always cancels the alarm first, so switching from 30 minutes to 2 hours replaces the
     * schedule rather than adding a second one; then the receiver is brought in line with the
     * mode.
     */
    private void applyMode(AutoUnloadMode mode) {
        AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        mgr.cancel(unloadIntent);
        
        if(AutoUnloadMode.AFTER_SCREEN_LOCK.equals(mode)) {
            if(!receiverRegistered) {
                receiverRegistered = true;
                registerReceiver(screenOffReceiver, screenOffFilter);
            }
        } else {
            if(receiverRegistered) {
                receiverRegistered = false;
                unregisterReceiver(screenOffReceiver);
            }
        }
        
        switch(mode) {
        case EVERY_30_MINS:
        case EVERY_2_HOURS:
            // For example EVERY_30_MINS gives 1,800,000 ms and EVERY_2_HOURS 7,200,000 ms; the
            // first alarm fires one interval from now.
            long interval = mode == AutoUnloadMode.EVERY_30_MINS ? TimeUnit.MINUTES.toMillis(30) : TimeUnit.HOURS.toMillis(2);
            // RTC alarms do not wake the device, and inexact repeating lets the system shift
            // delivery.
            mgr.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, unloadIntent);
            break;
        case DONT:
        case AFTER_SCREEN_LOCK:
        default:
            // Don't do anything
        }
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand");

        // A null intent is skipped; only the custom unload action starts a cleanup.
        if( intent != null) {
            final String action = intent.getAction();
            if(!TextUtils.isEmpty(action) && "com.brivirel.optimizer.ACTION_AUTO_UNLOAD".equals(action)) {
                unloadProcesses();
            }
        }
        
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        Timber.d("onDestroy");
        
        EventBusHolder.getInstance().unregister(this);
        
        if(receiverRegistered) {
            unregisterReceiver(screenOffReceiver);
        }
        receiverRegistered = false;
    }

    /**
     * Event-bus callback: takes the new mode from event.battery and reapplies it at once, without
     * restarting the service.
     */
    public void onEvent(BatteryEvent event) {
        Timber.d("handleAutoUnloadModeChangedEvent");
        applyMode(event.battery);
    }
    
    /**
     * Lists running apps with getRunningApps(false) on a background thread, then filters and kills
     * them in a continuation on Task.BACKGROUND_EXECUTOR, so no step runs on the main thread; a
     * faulted or cancelled listing is only logged.
     */
    private void unloadProcesses() {
        Task.callInBackground(new Callable<List<ProcessInfo>>(){
            @Override
            public List<ProcessInfo> call() {
                Timber.d("autoUnload getProcesses");
                return processManager.getRunningApps(false);
            }
                
        }).continueWith(new Continuation<List<ProcessInfo>, Object>() {
                
            @Override
            public Object then(Task<List<ProcessInfo>> task) {
                if (!task.isFaulted() && !task.isCancelled()) {
                    Timber.d("autoUnload exterminate!");
                    List<ProcessInfo> procList = task.getResult();
                    for (Iterator<ProcessInfo> iterator = procList.iterator(); iterator.hasNext();) {
                        ProcessInfo info = iterator.next();
                        // Entries with flags equal to 1 are removed through the iterator, which
                        // avoids ConcurrentModificationException, so they are never passed to
                        // killApps.
                        if (info.flags == 1) iterator.remove();
                    }
                    processManager.killApps(procList);
                } else {
                    Timber.d("autoUnload getProcesses fail");
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR, null);
    }
}
