// Stand-in for MoPub's Preconditions (MoPub SDK).
package com.mopub.common;

public final class Preconditions {

    public static final class NoThrow {
        public static boolean checkNotNull(Object object) {
            return object != null;
        }

        /**
         * Unlike MoPub, never logs the message on null.
         */
        public static boolean checkNotNull(Object object, String errorMessage) {
            return object != null;
        }
    }
}
