package com.brivirel.optimizer.eventbus;

/**
 * Has no payload, so subscribers match on the class alone.
 */
public final class RefreshEvent {

    // Do nothing. It is just a flag

}
