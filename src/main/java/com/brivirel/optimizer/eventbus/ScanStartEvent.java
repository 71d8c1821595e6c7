package com.brivirel.optimizer.eventbus;

/**
 * Holds no state, and its type alone is what subscribers see.
 */
public final class ScanStartEvent {

    // Do nothing. It is just a flag

}
