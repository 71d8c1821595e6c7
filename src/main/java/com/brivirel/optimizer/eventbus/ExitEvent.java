package com.brivirel.optimizer.eventbus;

/**
 * Holds no state, and only its type reaches the subscribers.
 */
public final class ExitEvent {

    // Do nothing. It is just a flag

}
