/*
 * Builds and posts the app's notifications with a custom layout. Each NotificationType carries
 * message, title, icon and action resources, an id sent to NotificationClickReceiver, the activity
 * opened on click, and a request code. show fills a RemoteViews from the type and an optional
 * Bundle, scales the icon to the large-icon size, and posts with a broadcast PendingIntent. The
 * request code also serves as the notification id, and the A/B group read in the constructor can
 * collapse all codes to 0.
 */
package com.brivirel.optimizer.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.BatteryActivity;
import com.brivirel.optimizer.activity.FastBoostActivity;
import com.brivirel.optimizer.activity.GameBoostManageActivity;
import com.brivirel.optimizer.activity.MemoryActivity;
import com.brivirel.optimizer.activity.TrashActivity;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.AbGroup;
import com.brivirel.optimizer.util.ImageUtils;

/**
 * App's "native" notification presenter. Builds and shows hand-crafted {@link android.app.Notification}.
 */
public final class NotificationPresenter {

    public static final String EXTRA_NOTIFICATION_ID = "extra_notification_id";
    public static final String EXTRA_START_PAGE = "extra_start_page";
    /**
     * These are the keys of the optional Bundle passed to show: EXTRA_STRING fills the message
     * format argument and EXTRA_RAM_PERCENT fills the RAM_CONSUMPTION title.
     */
    private static final String EXTRA_STRING = "extra_string";
    private static final String EXTRA_RAM_PERCENT = "extra_ram_percent";

    private final int iconHeight;
    private final int iconWidth;
    private final AbGroup group;
    public Context context;

    /**
     * The ids run from 0 to 14 and are unique, which fromId relies on. Request codes are not
     * unique: ENERGY_UNDER_10, ENERGY_UNDER_20, BATTERY_IS_FULL, CHARGER_CONNECTED and both
     * RECHARGE_TIME types share 0, so their notifications replace one another.
     */
    public enum NotificationType {
        ENERGY_UNDER_10(R.string.n_m_energy_under, R.string.n_t_energy_under, R.drawable.ic_n_energy_under_10, R.string.n_a_optimize, 0, BatteryActivity.class, 0),
        ENERGY_UNDER_20(R.string.n_m_energy_under, R.string.n_t_energy_under, R.drawable.ic_n_energy_under_20, R.string.n_a_optimize, 1, BatteryActivity.class, 0),
        BATTERY_IS_FULL(R.string.n_m_battery_is_full, R.string.n_t_battery_is_full, R.drawable.ic_n_battery_is_full, R.string.n_a_details, 2, BatteryActivity.class, 0),
        CHARGER_CONNECTED(R.string.n_m_charger_connected, R.string.n_t_charger_connected, R.drawable.ic_n_charger_connected, R.string.n_a_speed_up, 3, BatteryActivity.class, 0),
        NEW_APPLICATION_AV_SCAN(R.string.n_m_new_application_av_scan, R.string.n_t_new_application_av_scan, R.drawable.ic_n_new_application_av_scan, R.string.n_a_optimize, 4, FastBoostActivity.class, 4),
        TRASH_IS_OVER(R.string.n_m_trash_is_over, R.string.n_t_trash_is_over, R.drawable.ic_n_trash_can_be_cleaned, R.string.n_a_clean, 5, TrashActivity.class, 5),
        TRASH_CLEANED(R.string.n_m_trash_cleaned, R.string.n_t_trash_cleaned, R.drawable.ic_n_device_optimized, R.string.n_a_details, 6, TrashActivity.class, 6),
        RECHARGE_TIME_UNDER_10H(R.string.n_m_recharge_time_under_10h, R.string.n_t_recharge_time_under_10h, R.drawable.ic_n_recharge_time_under_10h, R.string.n_a_optimize, 7, BatteryActivity.class, 0),
        RECHARGE_TIME_OVER_10H(R.string.n_m_recharge_time_over_10h, R.string.n_t_recharge_time_over_10h, R.drawable.ic_n_recharge_time_over_10h, R.string.n_a_optimize, 8, BatteryActivity.class, 0),
        APP_ADDED_TO_AUTOSTART(R.string.n_m_app_added_to_autostart, R.string.n_t_app_added_to_autostart, R.drawable.ic_n_app_added_to_autostart, R.string.n_a_details, 9, MemoryActivity.class, 9),
        NEW_GAME_INSTALLED(R.string.n_m_new_game_installed, R.string.n_t_new_game_installed, R.drawable.ic_n_new_game_installed, R.string.n_a_boost, 10, GameBoostManageActivity.class, 10),
        POWER_CONSUMPTION_HIGH(R.string.n_m_power_consumption_high, R.string.n_t_power_consumption_high, R.drawable.ic_n_high_power_consumption, R.string.n_a_optimize, 11, BatteryActivity.class, 1),
        DEVICE_OPTIMIZED(R.string.n_m_device_optimized, R.string.n_t_device_optimized, R.drawable.ic_n_device_optimized, R.string.n_a_details, 12, FastBoostActivity.class, 12),
        NEW_GAME_INSTALLED_BOOSTED(R.string.n_m_new_game_installed_boosted, R.string.n_t_new_game_installed_boosted, R.drawable.ic_n_new_game_installed_boosted, R.string.n_a_details, 13, GameBoostManageActivity.class, 13),
        RAM_CONSUMPTION(R.string.n_m_ram_consumption, R.string.n_t_ram_consumption, R.drawable.ic_n_app_added_to_autostart, R.string.n_a_clean, 14, MemoryActivity.class, 14);

        int messageRes;
        int titleRes;
        int iconRes;
        int actionRes;
        int id;
        Class targetActivity;
        public int requestCode;

        NotificationType(int messageRes, int titleRes, int iconRes, int actionRes, int id, Class targetActivity, int requestCode) {
            this.messageRes = messageRes;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.actionRes = actionRes;
            this.id = id;
            this.targetActivity = targetActivity;
            this.requestCode = requestCode;
        }

        /**
         * A linear scan over all constants; an id with no match, such as 99, falls back to
         * DEVICE_OPTIMIZED rather than null.
         */
        public static NotificationType fromId(int id) {
            for (NotificationType notificationType : NotificationType.values()) {
                if (id == notificationType.id) {
                    return notificationType;
                }
            }
            return DEVICE_OPTIMIZED;
        }
    }

    public NotificationPresenter(Context context) {
        this.context = context;
        this.iconWidth = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        this.iconHeight = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        this.group = AppPreferences.getInstance().getNotificationsAbGroup();
    }

    public final void show(NotificationType notificationType, Bundle bundle) {
        // Notification content
        String message;
        if (bundle != null) {
            // A non-empty placeholder becomes the message's format argument; a null bundle, or a
            // missing or empty placeholder, uses the message resource unformatted.
            String placeholder = bundle.getString(EXTRA_STRING, "");
            if (!TextUtils.isEmpty(placeholder)) {
                message = context.getString(notificationType.messageRes, placeholder);
            } else {
                message = context.getString(notificationType.messageRes);
            }
        } else {
            message = context.getString(notificationType.messageRes);
        }
        String title = context.getString(notificationType.titleRes);
        if (NotificationType.RAM_CONSUMPTION.equals(notificationType)) {
            // Without a bundle the title shows "70%". With a bundle but no percent key it shows
            // "0%", because Bundle.getInt defaults to 0.
            int ramPercent = bundle != null ? bundle.getInt(EXTRA_RAM_PERCENT) : 70;
            title = context.getString(notificationType.titleRes, String.valueOf(ramPercent) + "%");
        }

        // RemoteView
        RemoteViews remoteViews = new RemoteViews("com.brivirel.optimizer", R.layout.view_notification);

        // Load Bitmap
        int bitmapDensity = ImageUtils.getResourceSize(context, notificationType.iconRes).first;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // When the first value from getResourceSize exceeds the icon width, decoding scales the
        // bitmap by inTargetDensity / inDensity, so 192 against a 128-pixel width gives two-thirds
        // size; otherwise the default options are used.
        if (bitmapDensity > iconWidth) {
            options.inTargetDensity = iconWidth;
            options.inDensity = bitmapDensity;
            options.inScaled = true;
        }

        Resources r = context.getResources();
        Bitmap largeBitmap = BitmapFactory.decodeResource(r, notificationType.iconRes, options);
        // Stamping the display density stops the ImageView from rescaling the bitmap by the
        // iconWidth-based density it was decoded with.
        largeBitmap.setDensity(r.getDisplayMetrics().densityDpi);

        remoteViews.setImageViewBitmap(R.id.iv_notification_icon, largeBitmap);
        remoteViews.setTextViewText(R.id.tv_notification_primary, title);
        remoteViews.setTextViewText(R.id.tv_notification_secondary, message);
        remoteViews.setTextViewText(R.id.tv_notification_action, context.getString(notificationType.actionRes));

        // Builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.createChannel(context))
                .setCategory(NotificationCompat.CATEGORY_EVENT)
                .setSmallIcon(R.drawable.ic_statusbar)
                .setAutoCancel(true)
                .setContent(remoteViews);

        // Sound
        if (NotificationType.BATTERY_IS_FULL.equals(notificationType)) {
            // A sound is set only for BATTERY_IS_FULL, and only when the full-energy sound
            // preference is on.
            if (AppPreferences.getInstance().isFullEnergySound()) {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
        }

        // Intent
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationType.id);
        if (NotificationType.APP_ADDED_TO_AUTOSTART.equals(notificationType)) {
            intent.putExtra(EXTRA_START_PAGE, 1);
        }

        // GROUP_1 uses one request code for all types, so its notifications replace each other
        int requestCode = notificationType.requestCode;
        if (AbGroup.GROUP_1 == group) {
            requestCode = 0;
        }

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code. Under a shared code, the type id of the latest notification is the one
        // delivered on click.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        // Show
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under an id already shown updates that notification in place.
        manager.notify(requestCode, builder.build());
    }

    public static Bundle createExtras(String extra) {
        Bundle b = new Bundle();
        b.putString(EXTRA_STRING, extra);
        return b;
    }
}
