/*
 * Event object carrying one int in its public count field, set at construction.
 */
package com.brivirel.optimizer.eventbus;

public final class IndexEvent {
    public int count;

    public IndexEvent(final int count) {
        this.count = count;
    }
}
