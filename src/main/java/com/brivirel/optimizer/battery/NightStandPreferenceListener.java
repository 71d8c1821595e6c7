/*
 * Lets a boolean preference be switched on at once, but turns away a switch-off until the user
 * confirms it in a warning dialog. On confirmation the checkbox is unchecked directly and an
 * analytics event records the source given at construction.
 */
package com.brivirel.optimizer.battery;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.analytics.AnalyticsManager;

public final class NightStandPreferenceListener implements Preference.OnPreferenceChangeListener {
    String source;

    public NightStandPreferenceListener(String source) {
        this.source = source;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, Object newValue) {
        boolean allow = true;
        // Assumes a Boolean value. Any other type throws a ClassCastException.
        if (!((Boolean) newValue)) {
            // The change is refused at first. The preference only changes if the user presses OK
            // below.
            allow = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(preference.getContext());
            builder.setTitle(R.string.warning)
                    .setMessage(R.string.night_stand_disable_warning)
                    .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Leaves the preference checked.
                            dialog.cancel();
                        }
                    }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // setChecked changes the value without calling this listener again, so
                            // the dialog does not reappear. The event is logged only for checkbox
                            // preferences.
                            if (preference instanceof CheckBoxPreference) {
                                ((CheckBoxPreference) preference).setChecked(false);
                                AnalyticsManager.getInstance().facebook.logEvent("Charging Screen Switched Off", "Source", source);
                            }
                        }
                    }).create().show();
        }
        return allow;
    }


}
