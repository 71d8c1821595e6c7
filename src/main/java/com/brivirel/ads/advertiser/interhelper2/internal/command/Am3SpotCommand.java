/*
 * Command that tracks the event through am3 and reports success with empty params once am3
 * completes it; execute never calls onFailure.
 */
package com.brivirel.ads.advertiser.interhelper2.internal.command;

import com.brivirel.am3.AbstractCallback;
import com.brivirel.am3.Am3Events;
import com.brivirel.am3.model.AdPlacement;

import java.util.HashMap;

/**
 * Shows the am3 spot of the event: the AD placement for ADS_AM3G, the CUSTOM one for CUSTOM_SPOT.
 */
public class Am3SpotCommand extends Command {

    private final CommandType type;

    public Am3SpotCommand(CommandType type) {
        this.type = type;
    }

    @Override
    public CommandType getType() {
        return type;
    }

    @Override
    public void execute(final String event, final CommandListener callback) {
        // CUSTOM_SPOT maps to the CUSTOM placement; every other type, ADS_AM3G included, uses AD.
        AdPlacement placement = type == CommandType.CUSTOM_SPOT ? AdPlacement.CUSTOM : AdPlacement.AD;
        Am3Events.trackEvent(placement, event, new AbstractCallback() {
            @Override
            public void onComplete() {
                callback.onSuccess(Am3SpotCommand.this, new HashMap<String, Object>());
            }
        });
    }

    @Override
    public boolean isAsync() {
        // The result arrives through the am3 callback rather than as a return value.
        return true;
    }
}
