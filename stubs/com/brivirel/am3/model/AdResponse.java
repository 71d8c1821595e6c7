// Stand-in for the am3 SDK's AdResponse (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.model;

import com.brivirel.am3.model.creative.AdUnit;

import java.util.List;

public class AdResponse {
    public String id;
    public Double value;
    public List<AdUnit> units;
}
