/*
 * Event object carrying an AutoUnloadMode value in its public battery field.
 */
package com.brivirel.optimizer.eventbus;

import com.brivirel.optimizer.battery.AutoUnloadMode;

public final class BatteryEvent {
    public AutoUnloadMode battery;
}
