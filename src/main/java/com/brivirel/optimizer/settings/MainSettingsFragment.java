package com.brivirel.optimizer.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.brivirel.optimizer.R;

public class MainSettingsFragment extends PreferenceFragment {
    public MainSettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before findPreference, which returns null for keys not yet inflated.
        addPreferencesFromResource(R.xml.settings_main);

        // These string resources must match keys defined in settings_main. Each listener is given
        // this fragment.
        findPreference(getString(R.string.game_boost_create))
                .setOnPreferenceClickListener(new GameBoostClickListener(this));
        findPreference(getString(R.string.accelerate_create))
                .setOnPreferenceClickListener(new AccelerateClickListener(this));
        findPreference(getString(R.string.notify_device_status_pref))
                .setOnPreferenceChangeListener(new NotifyStatusChangeListener(this));
    }
}
