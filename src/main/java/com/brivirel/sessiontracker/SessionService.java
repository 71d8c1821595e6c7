package com.brivirel.sessiontracker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * A Service that runs while a session is up and stops the session when the task is removed.
 */
public class SessionService extends Service {

    /**
     * Starts the service associated with {@link com.brivirel.sessiontracker.SessionTracker}.<br>
     * Does nothing if the context is null.
     *
     * @param context to start a new service within
     */
    public static void startService(Context context) {
        if (context != null) {
            // A null context, for example before init, leaves the service untouched.
            context.startService(new Intent(context, SessionService.class));
        }
    }

    /**
     * Stops the service associated with {@link com.brivirel.sessiontracker.SessionTracker}.<br>
     * Does nothing if the context is null.
     *
     * @param context to stop an associated service within
     */
    public static void stopService(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, SessionService.class));
        }
    }

    public SessionService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        if (Log.isLoggable(SessionTracker.TAG, Log.DEBUG)) {
            Log.d(SessionTracker.TAG, "SessionService has been destroyed");
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Log.isLoggable(SessionTracker.TAG, Log.DEBUG)) {
            Log.d(SessionTracker.TAG, "SessionService has been started");
        }

        // START_STICKY lets the system restart the service after killing the process.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the task from recents ends the session at once, skipping the finish timeout,
        // then stops this service.
        SessionTracker.getInstance().stopSession();
        stopSelf();
    }
}
