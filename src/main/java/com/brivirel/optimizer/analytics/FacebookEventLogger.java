/*
 * Wraps one AppEventsLogger created from the context at construction. Events with a parameter
 * carry exactly one string pair in a Bundle.
 */
package com.brivirel.optimizer.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * Logs app events to Facebook through the served AppEventsLogger.
 */
public class FacebookEventLogger {

    private final AppEventsLogger logger;

    public FacebookEventLogger(Context context) {
        logger = AppEventsLogger.newLogger(context);
    }

    public void logEvent(String name) {
        logger.logEvent(name);
    }

    public void logEvent(String name, String paramKey, String paramValue) {
        Bundle params = new Bundle();
        params.putString(paramKey, paramValue);
        logger.logEvent(name, params);
    }

    /**
     * Same as the three-argument logEvent; it only delegates.
     */
    public void logEventWithParam(String name, String paramKey, String paramValue) {
        logEvent(name, paramKey, paramValue);
    }
}
