// Stand-in for the am3 SDK's Debug (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.util;

public final class Debug {
    public static boolean isEnabled() {
        return false;
    }
}
