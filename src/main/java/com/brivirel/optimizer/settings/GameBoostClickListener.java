/*
 * Handles a click on the game boost setting by having ShortcutCreator create the game boost
 * folder, using the hosting fragment's context, and reports the click as handled.
 */
package com.brivirel.optimizer.settings;

import android.support.v7.preference.Preference;

import com.brivirel.optimizer.shortcut.ShortcutCreator;

public final class GameBoostClickListener implements Preference.OnPreferenceClickListener {
    private final MainSettingsFragment fragment;

    public GameBoostClickListener(MainSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new ShortcutCreator(fragment.getContext()).createGameBoostFolder();
        return true;
    }
}
