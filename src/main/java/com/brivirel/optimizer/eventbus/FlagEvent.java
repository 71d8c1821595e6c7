/*
 * Event object carrying one public boolean enabled value, set at construction.
 */
package com.brivirel.optimizer.eventbus;

public final class FlagEvent {
    public boolean enabled;

    public FlagEvent(final boolean enabled) {
        this.enabled = enabled;
    }
}
