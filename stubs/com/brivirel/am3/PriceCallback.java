// Stand-in for the am3 SDK's PriceCallback (in-house am3 ad SDK, not in the first commit): answer
// to a price request.
package com.brivirel.am3;

import com.brivirel.am3.model.AdPlacement;

public interface PriceCallback {
    void onPrice(AdPlacement placement, String key, double price);
}
