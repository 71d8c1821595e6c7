/*
 * Mutable holder for battery notification bookkeeping: an application context, a presenter built
 * from it, the last check time, a charging state and a count that starts at 1.
 */
package com.brivirel.optimizer.battery;

import android.content.Context;

import com.brivirel.optimizer.notification.NotificationPresenter;

final class BatteryNotificationState {
    final Context context;
    NotificationPresenter notificationPresenter;
    long lastCheckTime;
    int chargingState;
    int notificationCount = 1;

    public BatteryNotificationState(Context context) {
        this.context = context.getApplicationContext();
        notificationPresenter = new NotificationPresenter(this.context);
    }
}
