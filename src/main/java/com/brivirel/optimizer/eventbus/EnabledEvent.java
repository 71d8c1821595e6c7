/*
 * Event object carrying one public boolean enabled flag, set at construction.
 */
package com.brivirel.optimizer.eventbus;

public final class EnabledEvent {
    public boolean enabled;

    public EnabledEvent(final boolean enabled) {
        this.enabled = enabled;
    }
}
