/*
 * Listener that only writes the final command type with its params or failure reason to the debug
 * log and takes no other action.
 */
package com.brivirel.ads.advertiser.interhelper2.internal.command;

import com.brivirel.ads.advertiser.interhelper2.InterHelperLogger;

import java.util.Map;

/**
 * Logs how the processing of an event ended.
 */
public class DefaultCommandListener implements CommandListener {

    @Override
    public void onSuccess(Command command, Map<String, Object> params) {
        InterHelperLogger.debug("[%s] done %s", command.getType(), params);
    }

    @Override
    public void onFailure(Command command, String reason) {
        InterHelperLogger.debug("[%s] failed: %s", command.getType(), reason);
    }
}
