package com.brivirel.optimizer.eventbus;

/**
 * Holds no fields, so posting it is the whole message.
 */
public final class ClearCacheEvent {

    // Do nothing. It is just a flag

}
