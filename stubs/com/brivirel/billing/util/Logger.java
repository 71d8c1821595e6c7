// Stand-in for the in-house billing library's com.brivirel.billing.util.Logger: writes to logcat.
package com.brivirel.billing.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "Billing";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void exception(Throwable error) {
        Log.e(TAG, "", error);
    }
}
