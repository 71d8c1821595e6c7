/*
 * Event object holding one private int level, set at construction.
 */
package com.brivirel.optimizer.eventbus;

public final class LevelEvent {

    private int level;

    public LevelEvent(final int level) {
        this.level = level;
    }
}
