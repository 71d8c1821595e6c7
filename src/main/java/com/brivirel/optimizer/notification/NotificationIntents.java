package com.brivirel.optimizer.notification;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * This class holds intents that will be triggered when notification was clicked.
 * Each notification will get one {@link NotificationIntents} object. Objects should be cached
 * throughout whole application lifecycle.
 **/
public final class NotificationIntents {
    public PendingIntent primaryIntent;
    public PendingIntent secondaryIntent;
    private Bundle extras;

    public NotificationIntents() {
    }

    /**
     * Holds the two pending intents and the extras for one notification; the no-arg constructor
     * leaves all three null.
     */
    public NotificationIntents(PendingIntent primaryIntent, PendingIntent secondaryIntent, Bundle extras) {
        this.primaryIntent = primaryIntent;
        this.secondaryIntent = secondaryIntent;
        this.extras = extras;
    }
}
