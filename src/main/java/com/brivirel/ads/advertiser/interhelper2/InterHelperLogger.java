/*
 * Writes InterHelper messages to the Android log under one tag, filtered by a single static level.
 * The level starts at LEVEL_NONE (-1), so nothing is logged until setLogLevel is called. Each
 * method logs only when the level is at least its own threshold: with LEVEL_INFO (3), info, warn
 * and error pass, while debug (4) and verbose (5) are dropped.
 */
package com.brivirel.ads.advertiser.interhelper2;

import android.support.annotation.Keep;
import android.util.Log;

import com.brivirel.ads.advertiser.interhelper2.internal.InterState;
import android.support.annotation.NonNull;

/**
 * Модуль логгирования для InterHelper
 */
@Keep
public final class InterHelperLogger {

    public static final String TAG = "InterHelper2";

    public static final int LEVEL_NONE    = -1;
    public static final int LEVEL_ERROR   = 1;
    public static final int LEVEL_WARN    = 2;
    public static final int LEVEL_INFO    = 3;
    public static final int LEVEL_DEBUG   = 4;
    public static final int LEVEL_VERBOSE = 5;

    /**
     * Static and unsynchronized, so one setting applies to every caller in the process.
     */
    private static int sLogLevel = LEVEL_NONE;

    // -------------------------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------------------------

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void verbose(String message) {
        if (sLogLevel >= LEVEL_VERBOSE) {
            Log.v(TAG, message);
        }
    }

    public static void debug(String message) {
        if (sLogLevel >= LEVEL_DEBUG) {
            Log.d(TAG, message);
        }
    }

    /**
     * The message is formatted only after the level check, so a disabled level avoids the
     * String.format cost.
     */
    public static void debug(String message, Object... params) {
        if (sLogLevel >= LEVEL_DEBUG) {
            Log.d(TAG, formatMessage(message, params));
        }
    }

    public static void info(String message) {
        if (sLogLevel >= LEVEL_INFO) {
            Log.i(TAG, message);
        }
    }

    public static void warn(String message) {
        if (sLogLevel >= LEVEL_WARN) {
            Log.w(TAG, message);
        }
    }

    public static void warn(String message, Throwable t) {
        if (sLogLevel >= LEVEL_WARN) {
            Log.w(TAG, message, t);
        }
    }

    public static void error(String message) {
        if (sLogLevel >= LEVEL_ERROR) {
            Log.e(TAG, message);
        }
    }

    public static void error(String message, Throwable t) {
        if (sLogLevel >= LEVEL_ERROR) {
            Log.e(TAG, message, t);
        }
    }

    /**
     * The whole state is written through its toString() as one debug line.
     */
    public static void logState(@NonNull InterState state) {
        if (sLogLevel >= LEVEL_DEBUG) { //концентрируем всю информацию о состояния только для дебага
            Log.d(TAG, state + "");
        }
    }

    // -------------------------------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------------------------------

    private static String formatMessage(String message, Object... params) {
        int count = params.length;
        // Without arguments the message is returned as it is, so a literal '%' in it is not parsed
        // as a format specifier.
        if (count == 0) {
            return message;
        }
        return String.format(message, params);
    }

}
