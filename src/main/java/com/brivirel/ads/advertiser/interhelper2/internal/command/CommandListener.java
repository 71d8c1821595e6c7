/*
 * Receives how a command ended: its result params, or a failure reason.
 */
package com.brivirel.ads.advertiser.interhelper2.internal.command;

import java.util.Map;

public interface CommandListener {
    void onSuccess(Command command, Map<String, Object> params);

    void onFailure(Command command, String reason);
}
