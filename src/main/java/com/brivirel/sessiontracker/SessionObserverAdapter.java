/*
 * Implements every SessionObserver callback as an empty method, so a subclass overrides only the
 * session events it needs.
 */
package com.brivirel.sessiontracker;

import android.app.Activity;

public abstract class SessionObserverAdapter implements SessionObserver {

    @Override
    public void onSessionMayStop(Activity activity) {

    }

    @Override
    public void onSessionMerged(Activity activity) {

    }

    @Override
    public void onSessionStart(Activity activity) {

    }

    @Override
    public void onSessionStop() {

    }
}
