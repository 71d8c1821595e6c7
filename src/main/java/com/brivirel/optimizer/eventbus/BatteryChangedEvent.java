package com.brivirel.optimizer.eventbus;

/**
 * Carries no data, so subscribers react to the type alone.
 */
public final class BatteryChangedEvent {
    // Do nothing. It is just a flag
}
