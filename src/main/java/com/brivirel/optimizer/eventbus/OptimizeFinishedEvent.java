package com.brivirel.optimizer.eventbus;

/**
 * Has no fields, so subscribers key on the class itself.
 */
public final class OptimizeFinishedEvent {
    // Do nothing. It is just a flag
}
