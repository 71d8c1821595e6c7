/*
 * Handles taps on the app's own notifications. It reads the notification type id from the
 * broadcast, logs the click to Facebook, Adjust and Flurry, and opens the activity tied to that
 * type. NotificationPresenter builds the broadcast with the type id and, for some types, a start
 * page, which this receiver passes on to the activity.
 */
package com.brivirel.optimizer.notification;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.brivirel.optimizer.analytics.AdjustEventLogger;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.analytics.FacebookEventLogger;
import com.brivirel.optimizer.notification.NotificationPresenter.NotificationType;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * BroadcastReceiver that dispatches notification click events
 *
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Get intent extras
        int notificationId = intent.getIntExtra(NotificationPresenter.EXTRA_NOTIFICATION_ID, NotificationType.DEVICE_OPTIMIZED.id);
        NotificationType notificationType = NotificationType.fromId(notificationId);

        // Analytics
        String analyticsEvent = "";
        AnalyticsManager manager = AnalyticsManager.getInstance();
        FacebookEventLogger eventLogger = manager.facebook;
        // NEW_APPLICATION_AV_SCAN, and types with no case here (CHARGER_CONNECTED,
        // RAM_CONSUMPTION), leave analyticsEvent empty, so the Facebook event is skipped for them;
        // a click with id 12 logs source "Notification Device health".
        switch (notificationType) {
            case ENERGY_UNDER_10:
            case ENERGY_UNDER_20:
                analyticsEvent = "Notification Low energy";
                break;
            case POWER_CONSUMPTION_HIGH:
                analyticsEvent = "Notification Battery drain";
                break;
            case BATTERY_IS_FULL:
                analyticsEvent = "Notification Device is ready to use";
                break;
            case APP_ADDED_TO_AUTOSTART:
                analyticsEvent = "Notification Application added to autostart";
                break;
            case RECHARGE_TIME_OVER_10H:
                analyticsEvent = "Notification Battery status over 10h";
                break;
            case RECHARGE_TIME_UNDER_10H:
                analyticsEvent = "Notification Battery status under 10h";
                break;
            case DEVICE_OPTIMIZED:
                analyticsEvent = "Notification Device health";
                break;
            case NEW_APPLICATION_AV_SCAN:
                break;
            case TRASH_IS_OVER:
                analyticsEvent = "Notification Trash files are found";
                break;
            case TRASH_CLEANED:
                analyticsEvent = "Notification Trash files are cleaned";
                break;
            case NEW_GAME_INSTALLED:
                analyticsEvent = "Notification New game installed";
                break;
            case NEW_GAME_INSTALLED_BOOSTED:
                analyticsEvent = "Notification New game installed boosted";
                break;
        }
        if (!TextUtils.isEmpty(analyticsEvent)) {
            eventLogger.logEventWithParam("Start From Deeplink", "Source", analyticsEvent);
        }

        final AdjustEventLogger adjustEventLogger = manager.adjust;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // not tracked when the app itself is on top
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //noinspection deprecation
            ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
            if (!"com.brivirel.optimizer".equals(componentInfo.getPackageName())) {
                Adjust.trackEvent(adjustEventLogger.event);
            }
        } else {
            Adjust.trackEvent(adjustEventLogger.event);
        }

        // Start activity associated with notification type
        Intent activityIntent = new Intent(context, notificationType.targetActivity);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver's
        // Context, not from an activity.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The start page is passed on only when the sender set it; NotificationPresenter sets page
        // 1 for APP_ADDED_TO_AUTOSTART.
        if (intent.hasExtra(NotificationPresenter.EXTRA_START_PAGE)) {
            activityIntent.putExtra(NotificationPresenter.EXTRA_START_PAGE, intent.getIntExtra(NotificationPresenter.EXTRA_START_PAGE, 0));
        }
        context.startActivity(activityIntent);

        // Flurry Analytics
        try {
            // The full resource name of the type's title string identifies the type in the Flurry
            // event. Any exception from the lookup or the logging is swallowed, and the activity
            // has already been started by then.
            String titleResName = context.getResources().getResourceName(notificationType.titleRes);
            HashMap<String, String> params = new HashMap<>();
            params.put("notificationType", titleResName);
            FlurryAgent.logEvent("openFromNotofocation", params);
        } catch (Exception ignored) {
        }
    }
}
