package com.brivirel.am3;

import com.brivirel.am3.model.AdPlacement;
import com.brivirel.am3.session.SessionHolder;
import com.brivirel.am3.session.SessionManager;

/**
 * Static entry points that forward tracked events to the current session manager.
 */
public final class Am3Events {

    /**
     * Passes the event to the current session manager, if there is one.
     *
     * @param event The event to track
     */
    public static void trackEvent(AdPlacement event, String audienceId, Callback callback) {
        // With no session manager the event is dropped and the callback is never called.
        final SessionManager sessionManager = SessionHolder.getInstance().session;
        if (sessionManager != null) {
            sessionManager.showSpot(event, audienceId, callback);
        }
    }

    /**
     * Tracks a {@link AdPlacement#CUSTOM} event without a callback.
     */
    public static void trackCustomEvent(String audienceId) {
        // A null callback is passed, so no completion is reported.
        trackEvent(AdPlacement.CUSTOM, audienceId, null);
    }

}
