// Stand-in for the am3 SDK's debug Tracker (in-house am3 ad SDK, not in the first commit): records
// nothing.
package com.brivirel.am3.stats;

public final class Tracker {
    public static void track(String adId, String apiKey) {
    }
}
