package com.brivirel.optimizer.eventbus;

/**
 * Has no payload, so subscribers key on its type alone.
 */
public final class CancelEvent {

    // Do nothing. It is just a flag

}
