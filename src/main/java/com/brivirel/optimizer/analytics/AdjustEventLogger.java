package com.brivirel.optimizer.analytics;

import com.adjust.sdk.AdjustEvent;

/**
 * Holds the Adjust event that is tracked when the app is opened from a notification.
 */
public class AdjustEventLogger {

    public final AdjustEvent event;

    public AdjustEventLogger(String eventToken) {
        event = new AdjustEvent(eventToken);
    }
}
