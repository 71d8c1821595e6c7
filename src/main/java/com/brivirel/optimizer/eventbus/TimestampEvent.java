/*
 * Event object carrying one long in its public value field, set at construction.
 */
package com.brivirel.optimizer.eventbus;

public final class TimestampEvent {
    public long value;

    public TimestampEvent(final long value) {
        this.value = value;
    }
}
