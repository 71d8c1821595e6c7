/*
 * Event object with one public int count, which is zero until assigned.
 */
package com.brivirel.optimizer.eventbus;

public final class CounterEvent {

    public int count;

}
