// Stand-in for the am3 SDK's RemoteApi (in-house am3 ad SDK, not in the first commit): no server,
// so no answer.
package com.brivirel.am3.net;

import com.brivirel.am3.session.SessionConfig;

import org.json.JSONObject;

public final class RemoteApi {
    public static String send(String method, SessionConfig config, JSONObject extras) {
        return null;
    }
}
