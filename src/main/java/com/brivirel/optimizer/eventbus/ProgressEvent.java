/*
 * Event object carrying one int in its public value field, set at construction.
 */
package com.brivirel.optimizer.eventbus;

public final class ProgressEvent {
    public int value;

    public ProgressEvent(final int value) {
        this.value = value;
    }
}
