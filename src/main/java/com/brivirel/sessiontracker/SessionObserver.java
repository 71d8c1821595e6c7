package com.brivirel.sessiontracker;

import android.app.Activity;

/**
 * Called while the tracker's lock is held; activity arguments may be null when no tracked activity
 * remains.
 */
public interface SessionObserver {

    /**
     * It would be called when Session will end soon
     */
    void onSessionMayStop(Activity activity);

    /**
     * A session that was going to stop has been resumed<br>
     * The current session will continue work
     */
    void onSessionMerged(Activity activity);

    /**
     * A new session has been started
     */
    void onSessionStart(Activity activity);

    /**
     * An existing session has been finished
     */
    void onSessionStop();
}
