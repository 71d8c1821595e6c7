// Stand-in for Crashlytics (Fabric crash reporting), which no registry serves: records nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void log(String msg) {
    }

    public static void logException(Throwable throwable) {
    }
}
