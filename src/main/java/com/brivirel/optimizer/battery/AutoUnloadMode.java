/*
 * Lists the four auto-cleanup schedules, each holding a fixed int code privately.
 */
package com.brivirel.optimizer.battery;

/**
 * AutoUnloadMode
 *
 */
public enum AutoUnloadMode {
    DONT(0), EVERY_30_MINS(1), EVERY_2_HOURS(2), AFTER_SCREEN_LOCK(3);

    private int value;

    private AutoUnloadMode(int Val) {
      value = Val;
    }
}
