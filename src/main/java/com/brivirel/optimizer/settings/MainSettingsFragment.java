/*
 * Main settings screen that inflates the preference hierarchy and attaches listeners for game
 * boost, acceleration, status notification, night stand, lock prevention, temperature unit and
 * auto unload. The first three keys come from string resources and the rest from AppPreferences
 * constants.
 */
package com.brivirel.optimizer.settings;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.battery.NightStandPreferenceListener;
import com.brivirel.optimizer.battery.ScreenLockTimingListener;

public class MainSettingsFragment extends PreferenceFragmentCompat {
    public MainSettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflation must happen before the lookups below. Each key they use must exist in
        // settings_main, or findPreference returns null.
        addPreferencesFromResource(R.xml.settings_main);

        // Click listeners receive this fragment so they can act from the settings screen; the
        // remaining entries react to value changes instead of clicks.
        findPreference(getString(R.string.game_boost_create))
                .setOnPreferenceClickListener(new GameBoostClickListener(this));
        findPreference(getString(R.string.accelerate_create))
                .setOnPreferenceClickListener(new AccelerateClickListener(this));
        findPreference(getString(R.string.notify_device_status_pref))
                .setOnPreferenceChangeListener(new NotifyStatusChangeListener(this));
        findPreference(AppPreferences.KEY_NIGHT_STAND)
                .setOnPreferenceChangeListener(new NightStandPreferenceListener("settings"));
        findPreference(AppPreferences.KEY_PREVENT_FROM_LOCKING)
                .setOnPreferenceChangeListener(new ScreenLockTimingListener());
        findPreference(AppPreferences.KEY_TEMPERATURE_UNIT)
                .setOnPreferenceChangeListener(new UnitChangeListener());
        findPreference(AppPreferences.KEY_AUTO_UNLOAD_MODE)
                .setOnPreferenceChangeListener(new AutoUnloadChangeListener());
    }

    /**
     * Left empty because the hierarchy is already inflated in onCreate.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
