/*
 * Temperature units with int codes: CELSIUS 0, FAHRENHEIT 1.
 */
package com.brivirel.optimizer.util;

public enum TemperatureUnit {
    FAHRENHEIT(1), //fahrenheit
    CELSIUS(0);    //celsius
    
    private TemperatureUnit(int value) {
        this.value = value;
    }

    public int value;
}
