/*
 * Names three period lengths, DAY, WEEK and MONTH, with no data attached.
 */
package com.brivirel.optimizer.battery;

public enum BatteryStatePeriod {
    DAY, WEEK, MONTH
}
