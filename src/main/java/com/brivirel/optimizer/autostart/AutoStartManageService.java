/*
 * Background service that kills running apps listed in the store after boot or after any of the
 * manager's wake-up broadcasts. onCreate registers one receiver for AutoStartManager.wakeUpActions
 * plus an app-specific boot action, builds the manager, and starts a worker thread whose handler
 * runs the work. Each event cancels any pending run of its kind and posts it again after a delay,
 * so a burst of events gives one run. Wake-up runs use getBackgroundDisabledApps and boot runs use
 * getAutoStartCandidates, both passed to removeUnlistedApps on the worker thread. onDestroy
 * unregisters the receiver and quits that thread's looper.
 */
package com.brivirel.optimizer.autostart;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.brivirel.optimizer.util.FileExtensions;

import java.util.List;

import timber.log.Timber;

public class AutoStartManageService extends Service {

    private AutoStartManager manager;
    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding gets no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Timber.d("onCreate");

        IntentFilter intentFilter = new IntentFilter();
        for (String action : AutoStartManager.wakeUpActions) {
            intentFilter.addAction(action);
        }
        intentFilter.addAction("com.brivirel.optimizer.BOOT");
        // From TIRAMISU on, the receiver is registered with RECEIVER_NOT_EXPORTED so other apps
        // cannot send it broadcasts; older versions lack that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mWakeUpReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mWakeUpReceiver, intentFilter);
        }

        // The receiver is set up before manager and handler exist, but it is called on the main
        // thread, which is busy in onCreate until both are set.
        manager = new AutoStartManager(this);

        // A dedicated thread keeps process listing and killing off the main thread.
        HandlerThread handlerThread = new HandlerThread("AutoStartManageServiceThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand");
        // The boot action comes with the start, as the service is not yet listening when it starts.
        if (intent != null && "com.brivirel.optimizer.BOOT".equals(intent.getAction())) {
            // Reuses the receiver so a boot start gets the same delayed, debounced handling as a
            // broadcast.
            mWakeUpReceiver.onReceive(this, intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private BroadcastReceiver mWakeUpReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Timber.d("mWakeUpReceiver %s", intent.getAction());
            if ("com.brivirel.optimizer.BOOT".equals(intent.getAction())) {
                // Removing first makes repeats restart the wait: with a delay d, boot events at
                // time t and t plus 1 s give one run at t plus 1 s plus d.
                handler.removeCallbacks(bootRunnable);
                handler.postDelayed(bootRunnable, FileExtensions.BOOT_DELAY);
            } else {
                handler.removeCallbacks(wakeUpRunnable);
                handler.postDelayed(wakeUpRunnable, FileExtensions.WAKE_UP_DELAY);
            }
        }
    };

    private Runnable wakeUpRunnable = new Runnable() {
        @Override
        public final void run() {
            Timber.d("Runnable handleWakeUpEvent");

            // Both runnables share the manager and its store, but they run on the one worker
            // thread, so never at once.
            AutoStartManager startManager = manager;
            Timber.d("handleWakeUpEvent");
            List<AutoStartApp> startApps = startManager.store.getBackgroundDisabledApps();
            // An empty list skips the process listing entirely.
            if (!startApps.isEmpty()) {
                startManager.removeUnlistedApps(startApps);
            }
        }
    };

    private Runnable bootRunnable = new Runnable() {
        @Override
        public final void run() {
            Timber.d("Runnable handleWakeUpEvent");

            AutoStartManager startManager = manager;
            Timber.d("handleSystemBootEvent");
            // The boot pass kills whatever running apps appear in the store's autostart
            // candidates.
            List<AutoStartApp> bootApps = startManager.store.getAutoStartCandidates();
            if (!bootApps.isEmpty()) {
                startManager.removeUnlistedApps(bootApps);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mWakeUpReceiver);
        // Quitting the looper drops delayed runnables still queued and ends the worker thread.
        handler.getLooper().quit();

        Timber.d("onDestroy");
    }
}
