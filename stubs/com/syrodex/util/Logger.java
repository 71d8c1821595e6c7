// Stand-in for the syrodex SDK's internal logger com.syrodex.util.Logger (not in the first commit,
// served by no registry): only the members the built code calls; logging is off (every is...Enabled
// answers false), and a message that is logged all the same goes to logcat.
package com.syrodex.util;

import android.util.Log;

import java.util.Map;

public final class Logger {

	public static boolean isDebugEnabled() {
		return false;
	}

	public static boolean isInfoEnabled() {
		return false;
	}

	public static boolean isErrorEnabled() {
		return false;
	}

	public static boolean isLoggingEnabled() {
		return false;
	}

	public static void debug(String tag, String event, String message) {
		logDebug(tag, event, message);
	}

	public static void logDebug(String tag, String event, String message) {
		Log.d(tag, event + ": " + message);
	}

	public static void logInfo(String tag, String event, String message) {
		Log.i(tag, event + ": " + message);
	}

	public static void logError(String tag, String event, String message) {
		Log.e(tag, event + ": " + message);
	}

	// level as the SDK's callers pass it: 1 error, 4 info, 5 debug
	public static void logMap(String tag, String event, Map<String, String> map, int level) {
		Log.println(level <= 1 ? Log.ERROR : level < 5 ? Log.INFO : Log.DEBUG, tag, event + ": " + map);
	}
}
