// Stand-in for the am3 SDK's AdData (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.model;

import java.util.Map;

public class AdData {
    public boolean enabled;
    public long timestamp;
    public Map<String, Object> extras;
}
