/*
 * Builds, posts and cancels the app's status-bar notifications. show turns a NotificationType and
 * optional extras into a custom RemoteViews notification, and a tap on it sends a broadcast
 * carrying the type's id to NotificationClickReceiver. The type's request code is both the
 * PendingIntent request code and the notification id, so cancel(type) removes what show(type)
 * posted, and types that share a code replace each other. onNotificationAggregated posts a
 * separate summary under SUMMARY_ID on the channel that createChannel makes sure exists. A tap on
 * the summary opens NotificationManagerActivity.
 */
package com.brivirel.optimizer.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.BatteryActivity;
import com.brivirel.optimizer.activity.FastBoostActivity;
import com.brivirel.optimizer.activity.GameBoostManageActivity;
import com.brivirel.optimizer.activity.MemoryActivity;
import com.brivirel.optimizer.activity.NotificationManagerActivity;
import com.brivirel.optimizer.activity.TrashActivity;
import com.brivirel.optimizer.database.NotificationEmitterDao;
import com.brivirel.optimizer.database.NotificationEmitterDaoImpl;
import com.brivirel.optimizer.database.NotificationRepository;
import com.brivirel.optimizer.database.OptiNotificationDao;
import com.brivirel.optimizer.model.OptiNotification;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.ImageUtils;

import java.util.List;

public class NotificationHelper {

    /**
     * This key is read by show to fill a placeholder in the title, and createStringExtras builds a
     * bundle with it.
     */
    public static final String EXTRA_STRING = "extra_string";
    /**
     * Carries NotificationType.getId() to the click receiver, which can map it back with
     * NotificationType.fromId.
     */
    public static final String EXTRA_NOTIFICATION_ID = "extra_notification_id";
    private static final String CHANNEL_ID = "optimizer";
    /**
     * Used as both the summary's notification id and its PendingIntent request code, and it stays
     * clear of the per-type request codes, which run from 0 to 14.
     */
    private static final int SUMMARY_ID = 100;

    private Context context;
    /**
     * The system large-icon width in pixels. loadLargeIcon scales down any icon resource wider
     * than this.
     */
    private final int iconWidth;
    private final int iconHeight;
    public final NotificationEmitterDao emitterRepository = new NotificationEmitterDaoImpl();
    public final OptiNotificationDao notificationRepository = new NotificationRepository();
    /**
     * Set only when the helper is built with a NotificationListenerService as its context;
     * otherwise it is null.
     */
    public final NotificationListenerService listenerService;

    public NotificationHelper(Context context) {
        this.context = context;
        iconWidth = this.context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        iconHeight = this.context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        this.listenerService = context instanceof NotificationListenerService ? (NotificationListenerService) context : null;
    }

    public void show(NotificationType notificationType, Bundle extras) {
        String title;
        // A non-empty extra string is formatted into the title resource, so extras holding "Chess"
        // give getString(titleRes, "Chess"). Null extras, or extras without the key, use the title
        // resource as it is.
        if (extras != null) {
            String extraStr = extras.getString(EXTRA_STRING, "");
            title = !TextUtils.isEmpty(extraStr) ? this.context.getString(notificationType.getTitleRes(), extraStr) : this.context.getString(notificationType.getTitleRes());
        } else {
            title = this.context.getString(notificationType.getTitleRes());
        }

        String message = this.context.getString(notificationType.getMessageRes());
        // Only RAM_CONSUMPTION formats its message with a percentage and a trailing "%". Null
        // extras give "70%", but extras without "extra_ram_percent" give "0%", because
        // Bundle.getInt defaults to 0.
        if (NotificationType.RAM_CONSUMPTION.equals(notificationType)) {
            int percent = 70;
            if (extras != null) {
                percent = extras.getInt("extra_ram_percent");
            }
            message = this.context.getString(notificationType.getMessageRes(), percent + "%");
        }

        // The custom layout gets the scaled icon in its image view and the message, title and the
        // type's summary text in three text views.
        RemoteViews remoteViews = new RemoteViews("com.brivirel.optimizer", 2131427523);
        remoteViews.setImageViewBitmap(2131296554, loadLargeIcon(notificationType.getIconRes()));
        remoteViews.setTextViewText(2131296793, message);
        remoteViews.setTextViewText(2131296794, title);
        remoteViews.setTextViewText(2131296789, this.context.getString(notificationType.getSummaryRes()));

        // With auto-cancel set, the notification is dismissed once the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context)
                .setCategory(NotificationCompat.CATEGORY_EVENT)
                .setSmallIcon(2131231018)
                .setAutoCancel(true)
                .setContent(remoteViews);
        // The default notification sound is added only for BATTERY_IS_FULL, and only when the
        // user's full-energy-sound preference is on; all other types post without a sound.
        if (NotificationType.BATTERY_IS_FULL.equals(notificationType) && AppPreferences.getInstance().isFullEnergySound()) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        Intent intent = new Intent(this.context, NotificationClickReceiver.class);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationType.getId());
        // Only the autostart notification adds a start-page extra of 1, which the click receiver
        // gets along with the type id.
        if (NotificationType.APP_ADDED_TO_AUTOSTART.equals(notificationType)) {
            intent.putExtra("extra_start_page", 1);
        }

        // FLAG_UPDATE_CURRENT reuses any pending broadcast with the same request code and replaces
        // its extras. For example, all battery types use code 0, so a newer one takes over both
        // the older one's click intent and its notification slot.
        int requestCode = notificationType.getRequestCode();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(requestCode, builder.build());
    }

    /**
     * Sets inDensity to the resource's width and inTargetDensity to iconWidth, which makes the
     * decoder scale by iconWidth/origWidth. A 192 px icon with an iconWidth of 128 is scaled by
     * 2/3 to 128 px, and its height keeps the same ratio. Icons that are not wider are decoded
     * with the default options. The display density is then set on the bitmap so that it is drawn
     * without being scaled again.
     */
    private Bitmap loadLargeIcon(int largeIconResId) {
        int origWidth = ImageUtils.getResourceSize(context, largeIconResId).first;
        BitmapFactory.Options options = new BitmapFactory.Options();

        if ((origWidth > iconWidth)) {
            options.inTargetDensity = iconWidth;
            options.inDensity = origWidth;
            options.inScaled = true;
        }
        Resources res = context.getResources();
        Bitmap largeIcon = BitmapFactory.decodeResource(res, largeIconResId, options);
        largeIcon.setDensity(res.getDisplayMetrics().densityDpi);
        return largeIcon;
    }

    /**
     * Builds the bundle that show reads for the title placeholder, for example show(type,
     * createStringExtras(appName)).
     */
    public static Bundle createStringExtras(String extraStr) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_STRING, extraStr);
        return extras;
    }

    /**
     * Cancels by request code, so it also removes a notification posted by any other type that
     * shares that code.
     */
    public void cancel(NotificationType notificationType) {
        NotificationManager notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationType.getRequestCode());
    }

    /**
     * Shows or refreshes the one summary of the hidden notifications: their count and the four
     * newest. A tap opens the list of hidden notifications.
     */
    public void onNotificationAggregated() {
        // The count comes from the static repository total, while the lines come from the
        // instance's list, so the title and the number of lines can differ. The count is cast to
        // int for the format string.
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
        // The channel id comes from createChannel, so on Android 8 and later the channel exists
        // before this notification is posted. The collapsed text is the newest item's title, or
        // empty when the list is empty.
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

    /**
     * Opens the system screen that grants notification-listener access. If no activity handles
     * that action, the exception is printed and the method returns without doing anything else.
     */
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
        // The id is returned on every Android version, so callers can pass it to the builder
        // without checking the version. Below Android 8 nothing is created, because channels do
        // not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return CHANNEL_ID;
    }

    /**
     * Each notification type has title, message, icon and summary resources, an id, a target
     * activity and a request code. Ids run 0 to 14 in declaration order. The battery-level, full,
     * charger and recharge-time types share request code 0, POWER_CONSUMPTION_HIGH uses 1, and
     * every other type's request code equals its id.
     */
    public enum NotificationType {

        ENERGY_UNDER_10(2131624256,
                2131624271,
                2131230999,
                2131624250,
                0, BatteryActivity.class, 0),

        ENERGY_UNDER_20(2131624256,
                2131624271,
                2131231000,
                2131624250,
                1, BatteryActivity.class, 0),

        BATTERY_IS_FULL(2131624253,
                2131624268,
                2131230996,
                2131624249,
                2, BatteryActivity.class, 0),

        CHARGER_CONNECTED(2131624254,
                2131624269,
                2131230997,
                2131624251,
                3, BatteryActivity.class, 0),

        NEW_APPLICATION_AV_SCAN(2131624257,
                2131624272,
                2131231002,
                2131624250,
                4, FastBoostActivity.class, 4),

        TRASH_IS_OVER(2131624266,
                2131624281,
                2131231007,
                2131624248,
                5, TrashActivity.class, 5),

        TRASH_CLEANED(2131624265,
                2131624280,
                2131230998,
                2131624249,
                6, TrashActivity.class, 6),

        RECHARGE_TIME_UNDER_10H(2131624264,
                2131624279,
                2131231006,
                2131624250,
                7, BatteryActivity.class, 0),

        RECHARGE_TIME_OVER_10H(2131624263,
                2131624278,
                2131231005,
                2131624250,
                8, BatteryActivity.class, 0),

        APP_ADDED_TO_AUTOSTART(2131624252,
                2131624267,
                2131230995,
                2131624249,
                9, MemoryActivity.class, 9),

        NEW_GAME_INSTALLED(2131624258,
                2131624273,
                2131231003,
                2131624247,
                10, GameBoostManageActivity.class, 10),

        POWER_CONSUMPTION_HIGH(2131624261,
                2131624276,
                2131231001,
                2131624250,
                11, BatteryActivity.class, 1),

        DEVICE_OPTIMIZED(2131624255,
                2131624270,
                2131230998,
                2131624249,
                12, FastBoostActivity.class, 12),

        NEW_GAME_INSTALLED_BOOSTED(2131624259,
                2131624274,
                2131231004,
                2131624249,
                13, GameBoostManageActivity.class, 13),

        RAM_CONSUMPTION(2131624262,
                2131624277,
                2131230995,
                2131624248,
                14, MemoryActivity.class, 14);

        @StringRes
        private int titleRes;
        @StringRes
        private int messageRes;
        @DrawableRes
        private int iconRes;
        @StringRes
        private int summaryRes;
        private int id;
        private Class targetActivity;
        private int requestCode;

        NotificationType(@StringRes int titleRes, @StringRes int messageRes, @DrawableRes int iconRes, @StringRes int summaryRes,
                         int id, Class targetActivity, int requestCode) {
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.iconRes = iconRes;
            this.summaryRes = summaryRes;
            this.id = id;
            this.targetActivity = targetActivity;
            this.requestCode = requestCode;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getMessageRes() {
            return messageRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getSummaryRes() {
            return summaryRes;
        }

        public int getId() {
            return id;
        }

        public Class getTargetActivity() {
            return targetActivity;
        }

        /**
         * Unlike GuideType.fromIndex, an unknown id does not give null: fromId(99) returns
         * DEVICE_OPTIMIZED.
         */
        public static NotificationType fromId(int id) {
            for (NotificationType type : values()) {
                if (id == type.getId()) {
                    return type;
                }
            }
            return DEVICE_OPTIMIZED;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }
}
