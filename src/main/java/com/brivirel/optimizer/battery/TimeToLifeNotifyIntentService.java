/*
 * On the notify action, estimates remaining battery life and shows it as hours and minutes in a
 * RECHARGE_TIME_OVER_10H notification; other intents are ignored.
 */
package com.brivirel.optimizer.battery;

import android.app.IntentService;
import android.content.Intent;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.notification.NotificationPresenter;

/**
 * TimeToLifeNotifyIntentService
 *
 */
public class TimeToLifeNotifyIntentService extends IntentService {

    public TimeToLifeNotifyIntentService() {
        super("TimeToLifeNotifyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if( intent != null && "com.brivirel.optimizer.ACTION_NOTIFY".equals(intent.getAction())) {
            BatteryEstimator batteryEstimator = new BatteryEstimator(this);
            // The estimate is read as minutes: 615.5 gives 10 hours and 15 minutes, since both
            // parts are truncated to int.
            double batteryTime = batteryEstimator.estimateBatteryLife();
            NotificationPresenter notificationPresenter = new NotificationPresenter(this);
            notificationPresenter.show(NotificationPresenter.NotificationType.RECHARGE_TIME_OVER_10H,
                    NotificationPresenter.createExtras(getString(R.string.time_to_discharge, (int)(batteryTime / 60), (int)(batteryTime % 60))));
        }
    }
}
