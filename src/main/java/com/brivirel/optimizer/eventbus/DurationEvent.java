/*
 * Event object carrying one long in its public value field, set at construction.
 */
package com.brivirel.optimizer.eventbus;

public final class DurationEvent {
    public long value;

    public DurationEvent(final long value) {
        this.value = value;
    }
}
