/*
 * Reacts to power plug events by storing whether power is connected and announcing it with a
 * FlagEvent. On connect it shows the estimated time to full charge and notifies
 * PowerActivityHelper; on disconnect it removes that notification. Each call ends by requesting a
 * battery widget refresh.
 */
package com.brivirel.optimizer.battery;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.PowerActivityHelper;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.FlagEvent;
import com.brivirel.optimizer.notification.NotificationPresenter;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.widget.WidgetInvalidateService;
import com.brivirel.optimizer.widget.WidgetType;

import timber.log.Timber;

/**
 * Listener for plugged event, in case if plugged
 *
 */
public class PowerConnectedReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();
    // Any action other than ACTION_POWER_CONNECTED, such as a disconnect, counts as disconnected.
    final boolean powerConnected = Intent.ACTION_POWER_CONNECTED.equals(action) ? true : false;
    
    Timber.d("onReceive powerConnected %b", powerConnected);
    
    AppPreferences.getInstance().setPowerConnected(powerConnected);
    
    EventBusHolder.getInstance().post(new FlagEvent(powerConnected));

    NotificationPresenter notificationPresenter = new NotificationPresenter(context);
    if( powerConnected) {
      BatteryEstimator batteryEstimator = new BatteryEstimator(context);
      int timeToCharge = batteryEstimator.getChargeScore();
      // The score is read as minutes: 135 becomes 2 hours and 15 minutes.
      int hours = timeToCharge / 60;
      int minutes = timeToCharge % 60;

      String chargeTime = context.getString(R.string.time_to_discharge_no_colon, hours, minutes);
      // A score of zero or less shows no notification, though the text is still formatted.
      if(timeToCharge > 0) {
        notificationPresenter.show(NotificationPresenter.NotificationType.CHARGER_CONNECTED,
            NotificationPresenter.createExtras(chargeTime));
      }

      PowerActivityHelper powerActivityHelper = new PowerActivityHelper(context);
      powerActivityHelper.onPowerConnected();
      // The helper is released right after its single use.
      powerActivityHelper.release();
    } else {
      NotificationManager notifMgr = (NotificationManager) notificationPresenter.context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Cancels by the CHARGER_CONNECTED type's request code.
      notifMgr.cancel(NotificationPresenter.NotificationType.CHARGER_CONNECTED.requestCode);
    }
    WidgetInvalidateService.requestUpdate(context, WidgetType.WIDGET_BATTERY_2X1);
  }
}
