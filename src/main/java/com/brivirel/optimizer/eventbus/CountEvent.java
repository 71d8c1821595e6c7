/*
 * Event object carrying one int count, set at construction and publicly mutable.
 */
package com.brivirel.optimizer.eventbus;

public final class CountEvent {
    public int count;

    public CountEvent(final int count) {
        this.count = count;
    }
}
