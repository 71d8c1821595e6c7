/*
 * Turns the chosen list entry, a numeric string, into an auto-unload mode and posts it on the
 * shared event bus as a BatteryEvent; the change is always accepted.
 */
package com.brivirel.optimizer.settings;

import android.support.v7.preference.Preference;

import com.brivirel.optimizer.battery.AutoUnloadMode;
import com.brivirel.optimizer.eventbus.BatteryEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;

/**
 * Tells the running auto-unload service the new mode.
 */
public final class AutoUnloadChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int code = Integer.parseInt((String) newValue);
        AutoUnloadMode[] modes = AutoUnloadMode.values();
        BatteryEvent event = new BatteryEvent();
        // Codes index the enum by declaration order; a code outside its bounds, such as -1, falls
        // back to DONT.
        event.battery = code >= 0 && code < modes.length ? modes[code] : AutoUnloadMode.DONT;
        EventBusHolder.getInstance().post(event);
        return true;
    }
}
