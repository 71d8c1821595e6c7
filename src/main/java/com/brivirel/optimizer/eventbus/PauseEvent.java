package com.brivirel.optimizer.eventbus;

/**
 * Has no fields, so subscribers react to its arrival alone.
 */
public final class PauseEvent {

    // Do nothing. It is just a flag

}
