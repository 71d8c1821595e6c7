// Stand-in for the in-house billing library's com.brivirel.billing.util.Preferences: kept in memory,
// no Adjust data hash and no track id until set.
package com.brivirel.billing.util;

public class Preferences {
    private static final Preferences INSTANCE = new Preferences();
    private String adjustDataHash;

    public static Preferences getInstance() {
        return INSTANCE;
    }

    public String getAdjustDataHash() {
        return adjustDataHash;
    }

    public void setAdjustDataHash(String hash) {
        adjustDataHash = hash;
    }

    public String getLdTrackId() {
        return null;
    }
}
