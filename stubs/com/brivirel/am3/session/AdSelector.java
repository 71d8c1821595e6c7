// Stand-in for the am3 SDK's AdSelector (in-house am3 ad SDK, not in the first commit): with no ad
// data there is no entry to find.
package com.brivirel.am3.session;

import com.brivirel.am3.model.AdData;
import com.brivirel.am3.model.AdEntry;
import com.brivirel.am3.model.AdPlacement;

public final class AdSelector {
    public static boolean isBlocked(AdData data, AdPlacement placement, String key) {
        return data == null;
    }

    public static AdEntry findAd(AdData data, AdPlacement placement, String key) {
        return null;
    }

    public static boolean validate(AdEntry entry, SessionManager manager) {
        return false;
    }

    public static void save(AdData data) {
    }
}
