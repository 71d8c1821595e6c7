/*
 * Collects device, app and locale values, reading the Facebook attribution identifiers once at
 * construction and keeping a generated install UUID in its own preferences file.
 */
package com.brivirel.b.adjust;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.facebook.internal.AttributionIdentifiers;

import java.util.Locale;
import java.util.UUID;

class DeviceInfo {
    private static final String PREFS = "adjust_device_info";
    private static final String KEY_UUID = "android_uuid";

    private final Context context;
    private final AttributionIdentifiers identifiers;

    DeviceInfo(Context context) {
        // Keeps the application context, so holding this object does not hold the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.identifiers = AttributionIdentifiers.getAttributionIdentifiers(this.context);
    }

    String getGpsAdid() {
        // The identifiers may be null; then the ad id and attribution id are null and limited
        // tracking reads false.
        return identifiers != null ? identifiers.getAndroidAdvertiserId() : null;
    }

    String getFbId() {
        return identifiers != null ? identifiers.getAttributionId() : null;
    }

    boolean isLimitAdTracking() {
        return identifiers != null && identifiers.isTrackingLimited();
    }

    String getBundleId() {
        return context.getPackageName();
    }

    String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives a null version.
            return null;
        }
    }

    String getDeviceType() {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Compares the screen size bits: large and xlarge screens report tablet, while small,
        // normal and undefined report phone.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    String getDeviceName() {
        return Build.MODEL;
    }

    String getOsName() {
        return "android";
    }

    String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    String getCountry() {
        return Locale.getDefault().getCountry();
    }

    String getHardwareName() {
        return Build.DISPLAY;
    }

    String getCpuType() {
        // Takes the preferred ABI, the first in the device's list, or null when the list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
    }

    String getAndroidUuid() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        // The first call generates a random UUID and stores it, so later calls return the same
        // value until the app's data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    String getAdjustClientSdk() {
        return "android4.11.0";
    }

    String getAdjustSubscriptionVersion() {
        return "1";
    }
}
