/*
 * Plain holder for a battery level fraction and a temperature with its unit.
 */
package com.brivirel.optimizer.battery;

import com.brivirel.optimizer.util.TemperatureUnit;

public final class BatteryStatus {
    public float level;
    public float temperature;
    public TemperatureUnit temperatureUnit;
}
