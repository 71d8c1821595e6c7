// Stand-in for the am3 SDK's Spot (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.model;

import com.brivirel.am3.model.creative.AdCreative;

public class Spot {
    public SpotRequest request;
    public AdResponse response;
    public AdCreative creative;
    public int orientation;
    public boolean reported;
}
