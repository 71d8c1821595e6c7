// Stand-in for MoPub's MoPubLog (MoPub SDK): writes to the Android log.
package com.mopub.common.logging;

import android.util.Log;

public class MoPubLog {
    public static void w(String message) {
        Log.w("MoPub", message);
    }

    public static void d(String message) {
        Log.d("MoPub", message);
    }
}
