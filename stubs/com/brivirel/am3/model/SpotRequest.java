// Stand-in for the am3 SDK's SpotRequest (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.model;

public class SpotRequest {
    public final String key;
    public final AdPlacement placement;
    public final AdEntry entry;

    public SpotRequest(String key, AdPlacement placement, AdEntry entry) {
        this.key = key;
        this.placement = placement;
        this.entry = entry;
    }
}
