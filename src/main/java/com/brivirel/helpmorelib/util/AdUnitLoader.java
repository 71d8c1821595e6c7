/*
 * Keeps the house-ad unit list as raw JSON in the library preferences: the runnable downloads it
 * and saves it with its ETag, and loadAdUnits parses the stored copy on demand.
 */
package com.brivirel.helpmorelib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivirel.helpmorelib.settings.AppSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * The house-ad units: fetched from the ad config URL (JSON list of {adUnitId, name, position})
 * with its ETag, and kept in the preferences for the next grid.
 */
public final class AdUnitLoader {

    static final String PREF_AD_CONFIG = "pref_ad_config";
    static final String PREF_AD_CONFIG_ETAG = "pref_ad_config_etag";

    /**
     * The units saved by the last fetch of this URL; null when none were saved.
     */
    public static ArrayList<AdUnit> loadAdUnits(Context context, String url) {
        SharedPreferences prefs = AppSettings.getInstance().getPreferences();
        String json = prefs.getString(PREF_AD_CONFIG, null);
        // Only the emptiness of url is checked; the stored JSON is returned whatever URL fetched
        // it, and nothing stored yields null.
        if (TextUtils.isEmpty(url) || json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<ArrayList<AdUnit>>() { }.getType());
        } catch (RuntimeException e) {
            // Gson reports bad JSON with runtime exceptions; these end as a logged error and a
            // null list.
            FileLogger.logError("bad ad config: " + e.getMessage());
            return null;
        }
    }

    public static class AdUnitLoaderRunnable implements Runnable {
        private final String eTag;
        private final AppSettings appSettings;

        public AdUnitLoaderRunnable(String eTag, AppSettings appSettings) {
            this.eTag = eTag;
            this.appSettings = appSettings;
        }

        @Override
        public void run() {
            // Does blocking network I/O on the calling thread, so it must run off the main thread.
            String url = appSettings.getAdConfigUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            HttpURLConnection connection = HttpHelper.openGetConnection(url, eTag);
            if (connection == null) {
                return;
            }
            try {
                // Only a 200 replaces the stored config; any other status, including not modified,
                // keeps the old one.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String body = HttpHelper.readResponse(connection);
                    String newTag = connection.getHeaderField("ETag");
                    // A response without an ETag stores an empty tag, and the body and tag are
                    // saved in one edit.
                    appSettings.getPreferences().edit()
                            .putString(PREF_AD_CONFIG, body)
                            .putString(PREF_AD_CONFIG_ETAG, newTag != null ? newTag : "")
                            .apply();
                }
            } catch (Exception e) {
                FileLogger.logError("ad config load failed: " + e.getMessage());
            } finally {
                // Runs on every path once a connection was opened, including failures.
                connection.disconnect();
            }
        }
    }
}
