package com.brivirel.optimizer.battery;

import android.content.Context;

import com.brivirel.optimizer.notification.NotificationPresenter;

/**
 * Keeps the application context, so holding this state does not keep an Activity alive.
 */
final class BatteryNotificationState {
    final Context appContext;
    NotificationPresenter notifier;
    long lastTimestamp;
    int notificationCount = 1;

    public BatteryNotificationState(Context context) {
        appContext = context.getApplicationContext();
        notifier = new NotificationPresenter(appContext);
    }
}
