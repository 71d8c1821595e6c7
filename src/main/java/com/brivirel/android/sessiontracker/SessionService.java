/*
 * Starts and stops a started-only service whose job is to tell the session tracker when the app's
 * task is swiped away. The static helpers build an explicit intent and ignore a null context. When
 * the task is removed, the service reports to SessionTracker and then stops itself.
 */
package com.brivirel.android.sessiontracker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SessionService extends Service {

    public static void startTracking(Context context) {
        if (context != null) {
            context.startService(new Intent(context, SessionService.class));
        }
    }

    public static void stopTracking(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, SessionService.class));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Log.isLoggable("SessionTracker", Log.DEBUG)) {
            Log.d("SessionTracker", "SessionService has been started");
        }

        // START_STICKY lets the system recreate the service if its process is killed; that restart
        // delivers a null intent.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (Log.isLoggable("SessionTracker", Log.DEBUG)) {
            Log.d("SessionTracker", "SessionService has been destroyed");
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        SessionTracker.getInstance().handleTaskRemoved();
        stopSelf();
    }
}
