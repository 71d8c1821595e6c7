package com.brivirel.optimizer.eventbus;

/**
 * Carries nothing, and each instance can be used in place of another.
 */
public final class ResumeEvent {

    // Do nothing. It is just a flag

}
