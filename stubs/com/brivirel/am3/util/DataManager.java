// Stand-in for the am3 SDK's DataManager (in-house am3 ad SDK, not in the first commit): keeps the
// last data loaded per key.
package com.brivirel.am3.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class DataManager {
    private static final Map<String, DataManager> MANAGERS = new HashMap<>();
    public JSONObject data;

    public static synchronized DataManager forKey(String key) {
        DataManager manager = MANAGERS.get(key);
        if (manager == null) {
            manager = new DataManager();
            MANAGERS.put(key, manager);
        }
        return manager;
    }

    public void load(JSONObject data) {
        this.data = data;
    }
}
