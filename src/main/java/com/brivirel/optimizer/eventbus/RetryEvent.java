package com.brivirel.optimizer.eventbus;

/**
 * Carries no data, so receiving the type is the signal.
 */
public final class RetryEvent {

    // Do nothing. It is just a flag

}
