// Stand-in for Adjust's AdjustEvent (Adjust SDK).
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
    }
}
