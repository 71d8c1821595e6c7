/*
 * Logs the chosen lock timeout's label to analytics and marks night-stand mode as changed, then
 * always accepts the new value.
 */
package com.brivirel.optimizer.battery;

import android.support.v7.preference.Preference;

import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.settings.LockTimeout;

public final class ScreenLockTimingListener implements Preference.OnPreferenceChangeListener {

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value arrives as a string code. A non-numeric string throws a NumberFormatException
        // here, before anything is logged.
        LockTimeout timeout = LockTimeout.fromCode(Integer.parseInt((String) newValue));
        AnalyticsManager.getInstance().facebook.logEvent("Screen Locking Timing Changed", "Timing", timeout.label);

        AppPreferences preferences = AppPreferences.getInstance();
        preferences.markNightStandModeChanged();

        return true;
    }
}
