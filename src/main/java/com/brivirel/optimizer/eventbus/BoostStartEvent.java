package com.brivirel.optimizer.eventbus;

/**
 * Has no payload, and each posted instance is interchangeable.
 */
public final class BoostStartEvent {

    // Do nothing. It is just a flag

}
