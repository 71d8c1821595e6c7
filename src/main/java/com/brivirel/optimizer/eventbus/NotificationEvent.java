package com.brivirel.optimizer.eventbus;

import com.brivirel.optimizer.model.OptiNotification;

/**
 * Keeps one OptiNotification private, with no accessor declared in this class.
 */
public final class NotificationEvent {

    private OptiNotification notification;

    public NotificationEvent(final OptiNotification notification) {
        this.notification = notification;
    }
}
