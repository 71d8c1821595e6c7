/*
 * Three low-battery levels, each carrying its percentage threshold: 20, 10 and 5.
 */
package com.brivirel.optimizer.battery;

public enum LowEnergyLevel {
    LOW_ENERGY_20(20),
    LOW_ENERGY_10(10),
    LOW_ENERGY_5(5);

    int threshold;

    LowEnergyLevel(int threshold) {
        this.threshold = threshold;
    }
}
