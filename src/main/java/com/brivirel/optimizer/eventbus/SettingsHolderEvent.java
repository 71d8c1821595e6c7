/*
 * Event object holding one AdShowConfig reference in a private field, set at construction.
 */
package com.brivirel.optimizer.eventbus;

import com.brivirel.optimizer.settings.AdShowConfig;

public final class SettingsHolderEvent {

    private AdShowConfig settings;

    public SettingsHolderEvent(final AdShowConfig settings) {
        this.settings = settings;
    }
}
