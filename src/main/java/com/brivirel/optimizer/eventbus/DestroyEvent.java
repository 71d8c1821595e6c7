package com.brivirel.optimizer.eventbus;

/**
 * Holds no state, so only its class reaches subscribers.
 */
public final class DestroyEvent {

    // Do nothing. It is just a flag

}
