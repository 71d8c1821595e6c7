package com.brivirel.optimizer.eventbus;

/**
 * Holds no fields, and one instance is as good as another.
 */
public final class DismissEvent {

    // Do nothing. It is just a flag

}
