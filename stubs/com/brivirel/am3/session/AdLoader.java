// Stand-in for the am3 SDK's AdLoader (in-house am3 ad SDK, not in the first commit): no server,
// so no response.
package com.brivirel.am3.session;

import com.brivirel.am3.model.AdEntry;
import com.brivirel.am3.model.AdResponse;

public final class AdLoader {
    public static AdResponse load(AdEntry entry, SessionManager manager, boolean forDisplay) {
        return null;
    }
}
