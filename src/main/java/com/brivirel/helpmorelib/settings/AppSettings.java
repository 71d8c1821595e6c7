/*
 * Stores the house-ad config URL in the help_more preferences, which AdUnitLoader reads before
 * fetching.
 */
package com.brivirel.helpmorelib.settings;

import android.content.SharedPreferences;

import com.brivirel.helpmorelib.prefs.HelpMorePreferences;

/**
 * Settings of the help-more library, kept in the library's preferences file.
 */
public final class AppSettings {

    private static final String KEY_AD_CONFIG_URL = "pref_ad_config_url";
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPreferences() {
        return HelpMorePreferences.getInstance().getPreferences();
    }

    public String getAdConfigUrl() {
        // Returns an empty string when no URL was ever stored.
        return getPreferences().getString(KEY_AD_CONFIG_URL, "");
    }

    public void setAdConfigUrl(String url) {
        // apply() updates memory at once and writes to disk in the background.
        getPreferences().edit().putString(KEY_AD_CONFIG_URL, url).apply();
    }
}
