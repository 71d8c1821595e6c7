// Stand-in for the am3 SDK's RequestHandler (in-house am3 ad SDK, not in the first commit): reports
// go nowhere.
package com.brivirel.am3.session;

import com.brivirel.am3.model.AdPlacement;
import com.brivirel.am3.model.SpotRequest;
import com.brivirel.am3.model.creative.AdCreative;

public class RequestHandler {
    public RequestHandler(SessionManager manager) {
    }

    public static void init(RequestHandler handler) {
    }

    public static void configure(RequestHandler handler) {
    }

    public void setup() {
    }

    public void sendInitialized() {
    }

    public void report(String key, AdPlacement placement, String event, boolean error) {
    }

    public void reportCreative(SpotRequest request, AdCreative creative, String code) {
    }
}
