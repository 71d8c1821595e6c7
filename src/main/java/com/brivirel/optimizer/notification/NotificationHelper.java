package com.brivirel.optimizer.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.support.v4.app.NotificationCompat;

import com.brivirel.optimizer.activity.NotificationManagerActivity;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.database.NotificationEmitterDao;
import com.brivirel.optimizer.database.NotificationEmitterDaoImpl;
import com.brivirel.optimizer.database.NotificationRepository;
import com.brivirel.optimizer.database.OptiNotificationDao;
import com.brivirel.optimizer.model.OptiNotification;

import java.util.List;

/**
 * The notification listener's helper: the stores of emitters and hidden notifications, and the
 * summary of what was hidden. The app's own notifications are posted by NotificationPresenter.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "optimizer";
    private static final int SUMMARY_ID = 100;

    private Context context;
    public final NotificationEmitterDao emitterRepository = new NotificationEmitterDaoImpl();
    public final OptiNotificationDao notificationRepository = new NotificationRepository();
    public final NotificationListenerService listenerService;

    public NotificationHelper(Context context) {
        this.context = context;
        this.listenerService = context instanceof NotificationListenerService ? (NotificationListenerService) context : null;
    }

    /**
     * Shows or refreshes the one summary of the hidden notifications: their count and the four
     * newest. A tap opens the list of hidden notifications.
     */
    public void onNotificationAggregated() {
        long count = NotificationRepository.count();
        List<OptiNotification> latest = notificationRepository.getAllNotifications();
        String title = this.context.getString(R.string.n_hidden_notifications, (int) count);
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setBigContentTitle(title);
        for (OptiNotification notification : latest) {
            style.addLine(notification.getTitle() + ": " + notification.getDesc());
        }
        Intent intent = new Intent(this.context, NotificationManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, SUMMARY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, createChannel(this.context))
                .setSmallIcon(R.drawable.ic_statusbar)
                .setContentTitle(title)
                .setContentText(latest.isEmpty() ? "" : latest.get(0).getTitle())
                .setStyle(style)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(SUMMARY_ID, builder.build());
    }

    public static void openListenerSettings(Activity activity) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The app's notifications go to one channel, created once on Android 8 and later.
     */
    public static String createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return CHANNEL_ID;
    }
}
