/*
 * Event object carrying two public int values, first and second, set at construction.
 */
package com.brivirel.optimizer.eventbus;

public final class SizeEvent {
    public int first;
    public int second;

    public SizeEvent(final int first, final int second) {
        this.first = first;
        this.second = second;
    }
}
