package com.brivirel.optimizer.analytics;

import com.adjust.sdk.AdjustEvent;
import com.flurry.android.FlurryAgent;

import java.util.Collections;

/**
 * One place for the analytics loggers: Facebook (set by OptiApp once the SDK is initialized),
 * the event tracker that fans an event out to Facebook and Flurry, and the Adjust events.
 */
public class AnalyticsManager {

    private static AnalyticsManager instance;

    public FacebookEventLogger facebook;
    public final EventTracker tracker = new EventTracker();
    public final AdjustEventLogger adjust = new AdjustEventLogger("YOUR_ADJUST_NOTIFICATION_OPEN_TOKEN");
    public final AdjustEvents adjustEvents = new AdjustEvents();

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    private AnalyticsManager() {
    }

    public void logFlurryEvent(String event) {
        FlurryAgent.logEvent(event);
    }

    public void logFacebookEvent(String event) {
        if (facebook != null) {
            facebook.logEvent(event);
        }
    }

    public static final class AdjustEvents {
        public final AdjustEvent openGameBoost = new AdjustEvent("YOUR_ADJUST_OPEN_GAME_BOOST_TOKEN");
    }

    /**
     * Sends an event to Facebook and Flurry.
     */
    public final class EventTracker {

        public void logEvent(String name) {
            logFacebookEvent(name);
            FlurryAgent.logEvent(name);
        }

        public void logEvent(String name, String paramKey, String paramValue) {
            logCustomEventFacebook(name, paramKey, paramValue);
            FlurryAgent.logEvent(name, Collections.singletonMap(paramKey, paramValue));
        }

        public void logCustomEventFacebook(String name, String paramKey, String paramValue) {
            if (facebook != null) {
                facebook.logEvent(name, paramKey, paramValue);
            }
        }

        public void trackEvent(String name) {
            logEvent(name);
        }
    }
}
