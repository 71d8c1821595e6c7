package com.brivirel.optimizer.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class NotificationManagerSupport {

    /**
     * The notification manager needs the listener API (Android 4.3) and a screen where the user
     * grants it access.
     */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").resolveActivity(context.getPackageManager()) != null;
    }
}
