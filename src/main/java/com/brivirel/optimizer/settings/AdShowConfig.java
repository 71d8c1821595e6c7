/*
 * Switches for native and interstitial ads, stored by AppPreferences as Gson JSON; both default to
 * true.
 */
package com.brivirel.optimizer.settings;

public class AdShowConfig {
    public boolean nativeEnabled;
    public boolean interEnabled;

    public AdShowConfig(boolean nativeEnabled, boolean interEnabled) {
        this.nativeEnabled = nativeEnabled;
        this.interEnabled = interEnabled;
    }
}
