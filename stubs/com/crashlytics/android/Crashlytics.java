// Stand-in for Crashlytics (Fabric Crashlytics SDK): reports nothing; messages go to the Android log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void log(String message) {
        Log.d("Crashlytics", String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.d("Crashlytics", "exception", throwable);
    }
}
