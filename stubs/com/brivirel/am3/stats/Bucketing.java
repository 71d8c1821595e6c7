// Stand-in for the am3 SDK's Bucketing (in-house am3 ad SDK, not in the first commit): a stable
// non-negative bucket number for a key pair.
package com.brivirel.am3.stats;

public final class Bucketing {
    public static long bucket(String apiKey, String id) {
        return (String.valueOf(apiKey) + ":" + id).hashCode() & 0x7fffffffL;
    }
}
