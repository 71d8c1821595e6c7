/*
 * Three period choices, in ordinal order: day, week and month.
 */
package com.brivirel.optimizer.battery;

public enum StatsPeriod {
    DAY, WEEK, MONTH
}
