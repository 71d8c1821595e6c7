/*
 * Provides the process-wide "LSMSDK" java.util.logging logger. A static initializer reuses a
 * logger already registered with LogManager under that name, or creates and registers an SdkLogger
 * whose handler forwards CONFIG and FINE-range records to Android's log. Messages passing through
 * the overridden log methods get the caller's class, file and line prefixed. SEVERE records logged
 * with a throwable are also turned into a query-string error report, built from the exception's ad
 * parameters, error code and top stack frame, and sent over HTTP before normal logging continues.
 */
package com.talravik.android.lsmsdk.net;

import android.net.Uri;
import android.util.Log;

import com.talravik.android.lsmsdk.AdParams;
import com.talravik.android.lsmsdk.AdRequest2;
import com.talravik.android.lsmsdk.SdkErrorCode;
import com.talravik.android.lsmsdk.ErrorInfo;
import com.talravik.android.lsmsdk.errors.SdkException;
import com.talravik.android.lsmsdk.errors.SdkServerException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class SdkLogger extends Logger {
    /**
     * The shared instance has its level forced to WARNING after initialization, whether it was
     * reused or newly created.
     */
    public static final Logger logger;

    static {
        Logger logger2;
        LogManager logManager = LogManager.getLogManager();
        // Reusing an already registered logger keeps one instance per process and avoids attaching
        // a second Android handler.
        logger2 = logManager.getLogger("LSMSDK");
        if (logger2 == null) {
            logger2 = new SdkLogger("LSMSDK");
            // Forwards CONFIG/FINE/FINER/FINEST records to Android's log
            logger2.addHandler(new Handler() {
                @Override
                public final void close() {
                }

                @Override
                public final void flush() {
                }

                @Override
                public final void publish(LogRecord logRecord) {
                    // Levels map by exact value: CONFIG goes to Log.i, FINE and FINER go to Log.d,
                    // and FINEST goes to Log.v. INFO, WARNING and SEVERE are not forwarded by this
                    // handler.
                    int intValue = logRecord.getLevel().intValue();
                    String loggerName = logRecord.getLoggerName();
                    if (intValue == Level.CONFIG.intValue()) {
                        Log.i(loggerName, logRecord.getMessage());
                    } else if (!(intValue == Level.FINE.intValue() || intValue == Level.FINER.intValue())) {
                        if (intValue == Level.FINEST.intValue()) {
                            Log.v(loggerName, logRecord.getMessage());
                        }
                    } else {
                        Log.d(loggerName, logRecord.getMessage());
                    }
                }
            });
            // Registering it means later Logger.getLogger("LSMSDK") calls, such as the one in
            // Timer, return this instance.
            logManager.addLogger(logger2);
        }
        logger = logger2;
        logger.setLevel(Level.WARNING);
    }

    /**
     * The constructor is private, so instances come only from the static initializer, created
     * without a resource bundle.
     */
    private SdkLogger(String name) {
        super(name, null);
    }

    @Override
    public final void log(Level level, String message) {
        super.log(level, withCallerLocation(message));
    }

    @Override
    public final void log(Level level, String message, Throwable thrown) {
        Map hashMap;
        // Severe errors are reported to the error collection endpoint
        if (level.intValue() == Level.SEVERE.intValue()) {
            ErrorInfo errorInfo = new ErrorInfo(thrown, message);
            Throwable cause = errorInfo.throwable;
            // Ad parameters are taken only from SdkException or SdkServerException; for any other
            // throwable the report carries no slot and no extras.
            AdParams params = cause instanceof SdkException ? ((SdkException) cause).params : cause instanceof SdkServerException ? ((SdkServerException) cause).params : null;
            // Reporting goes ahead when there are no params, no context, or the context passes
            // HttpUtil.isValidUrl; otherwise only the normal log at the end happens.
            if (params == null || params.getContext() == null || HttpUtil.isValidUrl(params.getContext())) {
                if (params != null) {
                    // Copying params.extras lets the report keys be added without changing the ad
                    // parameters' own map.
                    hashMap = new HashMap(params.extras);
                } else {
                    hashMap = new HashMap();
                }
                // The slot is the last path segment of adId; for example, "ads/banner/42" gives
                // "42".
                String lastPathSegment = (params == null || params.adId == null) ? null : Uri.parse(params.adId).getLastPathSegment();
                hashMap.put("slot", lastPathSegment);
                StackTraceElement[] stackTrace = errorInfo.throwable.getStackTrace();
                // The class and line come from the throwable's topmost stack frame.
                hashMap.put("sdkerror_class", stackTrace != null ? stackTrace[0].getClassName() : null);
                stackTrace = errorInfo.throwable.getStackTrace();
                hashMap.put("sdkerrorline", stackTrace != null ? String.valueOf(stackTrace[0].getLineNumber()) : null);
                cause = errorInfo.throwable;
                String infoMessage = errorInfo.message;
                SdkErrorCode sdkErrorCode = SdkErrorCode.NO_ERROR;
                // The error code follows this precedence: the SdkException code, then the
                // SdkServerException code, then UNHANDLED_EXCEPTION when the message is exactly
                // "Uncaught exception", else NO_ERROR. Only the numeric code field is sent.
                hashMap.put("sdkerror", String.valueOf((cause instanceof SdkException ? ((SdkException) cause).errorCode : cause instanceof SdkServerException ? ((SdkServerException) cause).errorCode : "Uncaught exception".equals(infoMessage) ? SdkErrorCode.UNHANDLED_EXCEPTION : sdkErrorCode).code));
                hashMap.put("sdkerror_reason", errorInfo.throwable.getMessage());
                // The timestamp uses month-day-year and 24-hour time in the US/Pacific zone with a
                // US locale, regardless of device settings.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("US/Pacific"));
                hashMap.put("sdkerror_time", simpleDateFormat.format(new Date()));
                // Each map entry becomes a query parameter on the report endpoint, and the request
                // is sent through HttpUtil with the shared AdRequest2 callback.
                String uri = HttpUtil.buildUrl("http://mobile-android.sdk-errors.example/sdkerror", hashMap).toString();
                logger.info("Report error URL: ".concat(String.valueOf(uri)));
                HttpUtil.send(uri, AdRequest2.callback);
            }
        }
        // The record is logged normally whether or not a report was sent.
        super.log(level, withCallerLocation(message), thrown);
    }

    // Prefixes the message with the caller's simple class name, file and line
    private static String withCallerLocation(String message) {
        StringBuilder stringBuilder = new StringBuilder();
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StackTraceElement stackTraceElement;
        // Frame 3 is taken as the caller, with this helper and the log override counted as frames
        // 0 and 1. Traces of three or fewer frames leave the message unprefixed.
        if (stackTrace != null && stackTrace.length > 3) {
            stackTraceElement = stackTrace[3];
            String className = stackTraceElement.getClassName();
            stringBuilder.append(className != null && className.contains(".")
                    ? className.substring(className.lastIndexOf(".") + 1) : className)
                    .append(" (").append(stackTraceElement.getFileName()).append(":").append(stackTraceElement.getLineNumber()).append("): ");
        }
        stringBuilder.append(message);
        return stringBuilder.toString();
    }
}
