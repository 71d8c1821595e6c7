/*
 * The notification reference is set once in the constructor and only read back through
 * getNotification, since no setter replaces it.
 */
package com.brivirel.optimizer.eventbus;

import com.brivirel.optimizer.model.OptiNotification;

/**
 * Carries one hidden OptiNotification to the subscribers.
 */
public final class NotificationEvent {

    private OptiNotification notification;

    public NotificationEvent(final OptiNotification notification) {
        this.notification = notification;
    }

    public OptiNotification getNotification() {
        return notification;
    }
}
