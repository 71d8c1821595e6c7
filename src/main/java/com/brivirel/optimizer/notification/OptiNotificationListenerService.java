/*
 * Listens to notifications posted on the device. When aggregation applies, it converts the
 * notification to an OptiNotification, saves it, caches its intents in NotificationCache, cancels
 * the original and posts a NotificationEvent. The NotificationHelper built in onCreate supplies
 * the repositories and the listener used for cancelling, so each callback depends on onCreate
 * having run first.
 */
package com.brivirel.optimizer.notification;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.brivirel.optimizer.eventbus.DestroyEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.NotificationEvent;
import com.brivirel.optimizer.model.NotificationEmitter;
import com.brivirel.optimizer.model.OptiNotification;
import com.brivirel.optimizer.settings.AppPreferences;

import timber.log.Timber;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OptiNotificationListenerService extends NotificationListenerService {

    private NotificationHelper helper;

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        Timber.d("onNotificationPosted");
        Timber.d("onNotificationPosted %s", notification.toString());
        // Emitters are looked up by the posting package; a package with no stored emitter yields
        // null and is never aggregated.
        NotificationEmitter emitter = helper.emitterRepository.findByPackageName(notification.getPackageName());
        // Only clearable notifications of other apps from emitters marked silent are aggregated
        boolean canBeAggregated = notification.isClearable()
                && !"com.brivirel.optimizer".equals(notification.getPackageName())
                && emitter != null
                && emitter.isSilent()
                && AppPreferences.getInstance().isNotificationAggregationEnabled();

        if (canBeAggregated) {
            Timber.d("onNotificationCanBeAggregated");
            try {
                OptiNotification optiNotification = OptiNotification.fromStatusbarNotification(notification);
                helper.notificationRepository.insert(optiNotification);
                // The cache key is read after insert, so it is whatever id the object holds once
                // saved; NotificationCache.get looks entries up by that id.
                NotificationCache.getInstance().notifications.put(optiNotification.getId(), optiNotification.getDataHolder());
                try {
                    // Lollipop and later cancel by key, while earlier versions need the package,
                    // tag and id. A failed cancel is only logged, and the notification stays saved
                    // and announced.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        helper.listenerService.cancelNotification(notification.getKey());
                    } else {
                        helper.listenerService.cancelNotification(notification.getPackageName(), notification.getTag(),
                                notification.getId());
                    }
                } catch (Exception ex) {
                    Timber.e(ex, "cancelNotification");
                }
                helper.onNotificationAggregated();
                EventBusHolder.getInstance().post(new NotificationEvent(optiNotification));
            } catch (Exception ex) {
                // A failure in conversion, insert or posting skips the remaining steps for this
                // notification only.
                Timber.e(ex, "notificationPosted");
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        Timber.d("onNotificationRemoved");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("onCreate");
        helper = new NotificationHelper(this);
        EventBusHolder.getInstance().post(new DestroyEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
    }
}
