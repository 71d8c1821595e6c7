/*
 * Event object carrying a TemperatureUnit value in its public appInfo field.
 */
package com.brivirel.optimizer.eventbus;

import com.brivirel.optimizer.util.TemperatureUnit;

public final class AppInfoEvent {
    public TemperatureUnit appInfo;
}
