// Stand-in for the am3 SDK's AdUnit (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.model.creative;

import java.util.List;
import java.util.Map;

public class AdUnit {
    public Map<String, List<AdCreative>> creatives;
}
