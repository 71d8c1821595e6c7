// Stand-in for the am3 SDK's AdEntry (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.model;

public class AdEntry {
    public String id;
    public boolean valid;
    public AdPlacement placement;

    public String getAdId() {
        return id;
    }
}
