/*
 * Posts the selected temperature unit on the shared event bus as an AppInfoEvent and always
 * accepts the change.
 */
package com.brivirel.optimizer.settings;

import android.support.v7.preference.Preference;

import com.brivirel.optimizer.eventbus.AppInfoEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.util.TemperatureUnit;

/**
 * Tells the open battery screen the new temperature unit.
 */
public final class UnitChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppInfoEvent event = new AppInfoEvent();
        // The new value is compared as a string with Fahrenheit's value; any other value, null
        // included, means Celsius.
        event.appInfo = String.valueOf(TemperatureUnit.FAHRENHEIT.value).equals(newValue) ? TemperatureUnit.FAHRENHEIT : TemperatureUnit.CELSIUS;
        EventBusHolder.getInstance().post(event);
        return true;
    }
}
