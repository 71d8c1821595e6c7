/*
 * Three modes, each carrying a fixed integer (20, 10 or 5) that getValue returns.
 */
package com.brivirel.optimizer.battery;

public enum LowEnergyStateMode {
    LOW_ENERGY_20(20), LOW_ENERGY_10(10), LOW_ENERGY_5(5);
    private int value;

    LowEnergyStateMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
