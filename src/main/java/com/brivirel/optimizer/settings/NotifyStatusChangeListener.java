/*
 * Sends CoreBackgroundService its check action with the new switch value as the enable flag, so
 * the service starts or stops the background checks; the change is always accepted.
 */
package com.brivirel.optimizer.settings;

import android.content.Intent;
import android.support.v7.preference.Preference;

import com.brivirel.optimizer.tool.CoreBackgroundService;

public final class NotifyStatusChangeListener implements Preference.OnPreferenceChangeListener {
    private final MainSettingsFragment fragment;

    public NotifyStatusChangeListener(MainSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Intent intent = new Intent(CoreBackgroundService.ACTION_CHECK_NOTIFICATION, null, fragment.getContext(), CoreBackgroundService.class);
        // newValue is cast to Boolean, so this listener fits only a preference whose value is a
        // boolean.
        intent.putExtra(CoreBackgroundService.EXTRA_ENABLE_FLAG, (Boolean) newValue);
        fragment.getContext().startService(intent);
        return true;
    }
}
