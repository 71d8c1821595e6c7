package com.brivirel.optimizer.eventbus;

/**
 * Carries no data, and the event type is the whole message.
 */
public final class StopEvent {

    // Do nothing. It is just a flag

}
