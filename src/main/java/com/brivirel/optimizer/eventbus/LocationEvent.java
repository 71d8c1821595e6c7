/*
 * Event object holding two private double values, first and second, both set at construction.
 */
package com.brivirel.optimizer.eventbus;

public final class LocationEvent {

    private double first;
    private double second;

    public LocationEvent(final double first, final double second) {
        this.first = first;
        this.second = second;
    }
}
