/*
 * Snapshot of a posted status-bar notification, persisted through Cupboard with mKey indexed and
 * the intents holder excluded. fromStatusbarNotification copies the id, key, tag, package, post
 * time and auto-cancel flag, resolves title and text through getTitle and getDesc, and wraps the
 * content intent, delete intent and extras in a NotificationIntents. Title and text come first
 * from the extras bundle, then from the Notification's private fields by reflection. Equality and
 * hashing use mKey alone.
 */
package com.brivirel.optimizer.model;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.brivirel.optimizer.appmanager.AppItem;
import com.brivirel.optimizer.database.AppItemDaoImpl;
import com.brivirel.optimizer.notification.NotificationIntents;

import nl.qbusict.cupboard.annotation.Ignore;
import nl.qbusict.cupboard.annotation.Index;

import java.lang.reflect.Field;
import java.util.Date;

import timber.log.Timber;

/**
 * StatusBarNotification exists from API 18, which is why the class targets that level.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OptiNotification {
    private Long _id;
    private int mNotificationId;
    /**
     * Indexed for lookups by key; it is null on devices below Lollipop because getKey is read only
     * from API 21.
     */
    @Index
    private String mKey;

    private String mTag;

    private String mPackageName;

    private String mTitle;
    private String mDesc;
    private Date mPostTime;
    private String mIconUri;

    private boolean mAutoCancel;

    @Ignore
    private NotificationIntents mDataHolder;

    public OptiNotification() {
    }

    public OptiNotification(int notificationId, String key, String tag, String packageName, String title,
                            String desc, Date postTime, boolean isAutoCancel, NotificationIntents dataHolder) {
        mNotificationId = notificationId;
        mKey = key;
        mTag = tag;
        mPackageName = packageName;
        mTitle = title;
        mDesc = desc;
        mPostTime = postTime;
        mIconUri = getLargeIconUri().toString();
        mAutoCancel = isAutoCancel;
        mDataHolder = dataHolder;
    }

    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        _id = id;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public Date getPostTime() {
        return mPostTime;
    }

    public void setPostTime(Date postTime) {
        mPostTime = postTime;
    }

    public boolean isAutoCancel() {
        return mAutoCancel;
    }

    public void setAutoCancel(boolean autoCancel) {
        mAutoCancel = autoCancel;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public void setIconUri(String iconUri) {
        mIconUri = iconUri;
    }

    public NotificationIntents getDataHolder() {
        return mDataHolder;
    }

    public void setDataHolder(NotificationIntents dataHolder) {
        mDataHolder = dataHolder;
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    public void setNotificationId(int notificationId) {
        mNotificationId = notificationId;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * Below Lollipop the key is null, and equals and hashCode need a non-null key. Auto-cancel is
     * true when the FLAG_AUTO_CANCEL bit is set in the notification's flags.
     */
    @SuppressLint("NewApi")
    public static OptiNotification fromStatusbarNotification(StatusBarNotification notification) {
        return new OptiNotification(notification.getId(),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? notification.getKey() : null, notification.getTag(),
                notification.getPackageName(), getTitle(notification), getDesc(notification),
                new Date(notification.getPostTime()),
                (notification.getNotification().flags & Notification.FLAG_AUTO_CANCEL) == Notification.FLAG_AUTO_CANCEL,
                new NotificationIntents(
                        notification.getNotification().contentIntent, notification.getNotification().deleteIntent,
                        notification.getNotification().extras));
    }

    /**
     * Starts from the installed app's name looked up by package, or "" if none is found. It then
     * prefers the notification's own title, first EXTRA_TITLE from extras, then the private
     * contentTitle field, and returns the app name only when both are empty.
     */
    @SuppressLint("NewApi")
    public static String getTitle(StatusBarNotification notification) {
        String title = "";

        AppItem appItem = new AppItemDaoImpl().findByPackageName(notification.getPackageName());
        if (appItem != null) {
            title = appItem.getAppName();
        }

        Notification n = notification.getNotification();
        Bundle extras = null;
        // Reading extras is guarded because on platforms without that field the access raises
        // NoSuchFieldError. extras then stays null and only the reflection path runs.
        try {
            extras = n.extras;
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        } catch (Exception e) {
            Timber.e(e, "notification.extras");
        }
        if (extras != null) {
            // A title stored as any CharSequence is read as plain text here; a missing or empty
            // one falls through to the reflection fallback.
            String extraTitle = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, ""));
            if (TextUtils.isEmpty(extraTitle)) {
                extraTitle = getFieldViaReflection(n, "contentTitle");
                if (TextUtils.isEmpty(extraTitle)) {
                    // fall back to the app name
                    return title;
                }
            }
            title = extraTitle;
        } else {
            // Extras are unavailable here, so contentTitle is used if readable; otherwise the app
            // name, or "", is kept.
            String contentTitle = getFieldViaReflection(n, "contentTitle");
            if (!TextUtils.isEmpty(contentTitle)) {
                title = contentTitle;
            }
        }

        return title;
    }

    /**
     * Same lookup order as getTitle, using EXTRA_TEXT and contentText, but the last resort is an
     * empty string rather than an app name.
     */
    @SuppressLint("NewApi")
    public static String getDesc(StatusBarNotification notification) {
        String desc = "";
        Notification n = notification.getNotification();
        Bundle extras = null;
        try {
            extras = n.extras;
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        } catch (Exception e) {
            Timber.e(e, "notification.extras");
        }
        if (extras != null) {
            // The "" default keeps a missing or null text from becoming the string "null"; styled
            // text is flattened to plain characters.
            desc = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, ""));
            if (TextUtils.isEmpty(desc)) {
                desc = getFieldViaReflection(n, "contentText");
                if (TextUtils.isEmpty(desc)) {
                    return "";
                }
            }
        } else {
            // Without extras the private contentText field is tried; if it is empty, desc stays
            // "".
            String pre19Desc = getFieldViaReflection(n, "contentText");
            if (!TextUtils.isEmpty(pre19Desc)) {
                desc = pre19Desc;
            }
        }

        return desc;
    }

    /**
     * Reads a field declared on the notification's runtime class itself, not inherited ones, after
     * opening private access. It returns "" when the field is missing, not a String, or
     * inaccessible, or on any other exception. If the field exists but holds null, it returns
     * null, which callers handle through TextUtils.isEmpty.
     */
    private static String getFieldViaReflection(Notification notification, String fieldName) {
        try {
            Field cTitle = notification.getClass().getDeclaredField(fieldName);
            cTitle.setAccessible(true);
            return (String) cTitle.get(notification);
        } catch (IllegalAccessException | NoSuchFieldException | ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Timber.e(e, "notification contentTitle");
        }

        return "";
    }

    /**
     * Builds the same n_icon URI as the instance method, straight from a StatusBarNotification, so
     * both match for the same package and id.
     */
    public static Uri getLargeIconUri(StatusBarNotification notification) {
        return new Uri.Builder()
                .scheme("n_icon").authority(notification.getPackageName()).path(String.valueOf(notification.getId()))
                .build();
    }

    public Uri getLargeIconUri() {
        return new Uri.Builder()
                .scheme("n_icon").authority(mPackageName).path(String.valueOf(mNotificationId))
                .build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OptiNotification that = (OptiNotification) o;

        // Only the key counts, so two snapshots of the same notification compare equal even if
        // title, text or post time differ.
        return mKey.equals(that.mKey);

    }

    @Override
    public int hashCode() {
        return mKey.hashCode();
    }

    @Override
    public String toString() {
        // Leaves out _id, mIconUri and the intents holder.
        return "OptiNotification{" +
                "mNotificationId=" + mNotificationId +
                ", mAutoCancel=" + mAutoCancel +
                ", mPostTime=" + mPostTime +
                ", mDesc='" + mDesc + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mPackageName='" + mPackageName + '\'' +
                ", mKey='" + mKey + '\'' +
                ", mTag='" + mTag + '\'' +
                '}';
    }
}
