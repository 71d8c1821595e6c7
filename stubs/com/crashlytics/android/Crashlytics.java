// Stand-in for Crashlytics (Fabric crash reporting), which no registry serves: records nothing.
package com.crashlytics.android;

public class Crashlytics {
    public static void log(String msg) {
    }

    public static void logException(Throwable throwable) {
    }
}
