// Stand-in for the am3 SDK's Sdk info (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.util;

public final class Sdk {
    public static final class Info {
        private static final Info INSTANCE = new Info();

        public static Info instance() {
            return INSTANCE;
        }

        public String versionName() {
            return "3.0.0";
        }

        public int versionCode() {
            return 300;
        }
    }
}
