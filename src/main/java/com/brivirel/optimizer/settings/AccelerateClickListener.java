/*
 * Preference click handler that asks ShortcutCreator to add the accelerate shortcut through the
 * settings fragment's context; returning true marks the click as handled.
 */
package com.brivirel.optimizer.settings;

import android.support.v7.preference.Preference;

import com.brivirel.optimizer.shortcut.ShortcutCreator;

public final class AccelerateClickListener implements Preference.OnPreferenceClickListener {
    private final MainSettingsFragment fragment;

    public AccelerateClickListener(MainSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new ShortcutCreator(fragment.getContext()).createAccelerateShortcut();
        return true;
    }
}
