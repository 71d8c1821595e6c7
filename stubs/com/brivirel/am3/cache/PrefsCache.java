// Stand-in for the am3 SDK's PrefsCache (in-house am3 ad SDK, not in the first commit): the SDK's
// few saved values, kept in the session's SharedPreferences.
package com.brivirel.am3.cache;

import android.content.SharedPreferences;

public class PrefsCache {
    private SharedPreferences prefs;
    private boolean firstRun = true;
    private boolean adShown;

    public void setPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void load() {
        if (prefs != null) {
            firstRun = !prefs.getBoolean("initialized", false);
            prefs.edit().putBoolean("initialized", true).apply();
        }
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public String getServerHash() {
        return prefs != null ? prefs.getString("server_hash", null) : null;
    }

    public void setServerHash(String hash) {
        if (prefs != null) prefs.edit().putString("server_hash", hash).apply();
    }

    public int getServerVersion() {
        return prefs != null ? prefs.getInt("server_version", 0) : 0;
    }

    public void setServerVersion(int version) {
        if (prefs != null) prefs.edit().putInt("server_version", version).apply();
    }

    public boolean isAdShown() {
        return adShown;
    }

    public void recordAdShown() {
        adShown = true;
    }
}
