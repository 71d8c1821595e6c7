package com.brivirel.optimizer.analytics;

import android.content.Context;

import com.brivirel.am3.SessionState;
import com.brivirel.am3.StateListener;

/**
 * Logs the am3 session's state changes; a spot on screen is an analytics event.
 */
public class Am3Listener implements StateListener {

    public Am3Listener(Context context) {
    }

    @Override
    public void onStateChanged(SessionState newState, SessionState oldState) {
        if (newState == SessionState.ON_SCREEN) {
            AnalyticsManager.getInstance().logFlurryEvent("am3SpotShown");
        }
    }
}
