package com.brivirel.optimizer.eventbus;

/**
 * Carries no data, so delivery of the type is the signal.
 */
public final class ShowDialogEvent {
    // Do nothing. It is just a flag
}
