// Stand-in for the am3 SDK's SessionData (in-house am3 ad SDK, not in the first commit): counts
// the entries shown in the session.
package com.brivirel.am3.session;

import com.brivirel.am3.model.AdPlacement;

import java.util.HashMap;
import java.util.Map;

public class SessionData {
    private final Map<String, Integer> counts = new HashMap<>();

    public SessionData(SessionManager manager) {
    }

    public void record(String entryId, AdPlacement placement) {
        Integer count = counts.get(entryId);
        counts.put(entryId, count == null ? 1 : count + 1);
    }
}
