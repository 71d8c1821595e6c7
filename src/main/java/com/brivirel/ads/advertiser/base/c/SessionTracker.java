/*
 * Turns activity lifecycle callbacks into app-level session start and end events for registered
 * SessionListeners. A count of started activities drives this: the first start opens a session and
 * passes that activity along. When the count drops to zero, a session-finished message is sent to
 * the handler with a 2000 ms delay, and any activity start before it fires cancels it. A stop
 * caused by a configuration change schedules no end.
 */
package com.brivirel.ads.advertiser.base.c;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class SessionTracker implements Application.ActivityLifecycleCallbacks, Handler.Callback {

    private static final String LOG_TAG = "Advertiser";

    public interface SessionListener {

        // called when first activity shown
        void onSessionStart(Activity activity);

        // called when last activity stopped (after delay of 2 seconds to be sure that session is finally finished)
        void onSessionEnd();

        // called when any activity stops while a session is running
        void onActivityStopped2();
    }

    public static SessionTracker getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SessionTracker.class) {
            if (instance == null) {
                instance = new SessionTracker();
            }
            return instance;
        }
    }

    private SessionTracker() {
    }

    private static SessionTracker instance;

    /**
     * The handler uses this tracker as its callback, so delayed messages come back through
     * handleMessage on the looper of the thread that built the tracker.
     */
    private Handler handler = new Handler(this);

    private int activityCount;

    /**
     * Set when the last started activity stops for a configuration change. The next
     * onActivityStarted skips opening a session while it is set and then clears it.
     */
    private boolean changingConfigurations;

    private boolean sessionStarted;

    public Set<SessionListener> listeners = new HashSet<>();

    public boolean enabled;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "Lifecycle - onActivityCreated : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "Lifecycle - onActivityStarted : " + activity.getClass().getSimpleName());
        // Any start cancels a pending end. For example, activity A stops (count 0, end due in 2000
        // ms) and B starts 500 ms later; the message is removed and the session carries on.
        handler.removeMessages(MSG_SESSION_FINISHED);
        activityCount++;
        // A session opens only when the count goes from 0 to 1 with no session running and no
        // configuration change pending. The flag is cleared after every start, whatever the count.
        if (activityCount == 1 && !sessionStarted && !changingConfigurations) {
            startSession(activity);
        }
        changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "Lifecycle - onActivityStopped : " + activity.getClass().getSimpleName());
        activityCount--;
        // Clamped so that a stop with no recorded start, such as one for an activity started
        // before the tracker was registered, cannot push the count below zero and keep the next
        // first start from reaching 1.
        if (activityCount < 0) {
            activityCount = 0;
        }
        if (sessionStarted) {
            if (activityCount == 0) {
                // The flag is only recorded when the count reaches zero inside a running session;
                // stops of other activities leave it unchanged.
                changingConfigurations = activity.isChangingConfigurations();
                if (!changingConfigurations) {
                    handler.removeMessages(MSG_SESSION_FINISHED);
                    final int DELAY = 2000; // 2 sec. delay before finishing session to make sure that it stops.
                    handler.sendEmptyMessageDelayed(MSG_SESSION_FINISHED, DELAY);
                    if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                        Log.d(LOG_TAG, "Lifecycle - Session finish is scheduled [" + DELAY + " ms]");
                }
            }
            // Listeners hear about every stop during a session, not only the last one, and they
            // hear it before any scheduled end fires.
            for (SessionListener listener : listeners) {
                listener.onActivityStopped2();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "Lifecycle - onActivityDestroyed : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "Lifecycle - onActivityResumed : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "Lifecycle - onActivityPaused : " + activity.getClass().getSimpleName());
    }

    private void startSession(Activity activity) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "Lifecycle - Session is starting");
        sessionStarted = true;
        for (SessionListener listener : listeners) {
            if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                Log.d(LOG_TAG, "Lifecycle - Notifying " + listener + " about session start");
            listener.onSessionStart(activity);
        }
    }

    private static final int MSG_SESSION_FINISHED = 123;

    @Override
    public boolean handleMessage(Message msg) {
        // The count is checked again because it may have risen since the message was sent. Only at
        // zero are listeners told and sessionStarted cleared, which lets the next start open a new
        // session.
        if (msg.what == MSG_SESSION_FINISHED && activityCount == 0) {
            if (Log.isLoggable(LOG_TAG, Log.DEBUG)) Log.d(LOG_TAG, "Lifecycle - Session is finishing");
            for (SessionListener listener : listeners) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "Lifecycle - Notifying " + listener + " about session stop");
                listener.onSessionEnd();
            }
            sessionStarted = false;
        }
        return false;
    }

}
