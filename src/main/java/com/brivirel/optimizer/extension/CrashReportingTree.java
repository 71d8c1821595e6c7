/*
 * Routes Timber logging into Crashlytics in release builds.
 */
package com.brivirel.optimizer.extension;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Timber tree that drops verbose, debug, info and warning calls and forwards only error calls to
 * Crashlytics.
 */
public class CrashReportingTree extends Timber.Tree {


    @Override
    public void v(String s, Object... objects) {

    }

    @Override
    public void v(Throwable throwable, String s, Object... objects) {

    }

    @Override
    public void d(String s, Object... objects) {

    }

    @Override
    public void d(Throwable throwable, String s, Object... objects) {

    }

    @Override
    public void i(String s, Object... objects) {

    }

    @Override
    public void i(Throwable throwable, String s, Object... objects) {

    }

    @Override
    public void w(String s, Object... objects) {

    }

    @Override
    public void w(Throwable throwable, String s, Object... objects) {

    }

    @Override
    public void e(String s, Object... objects) {
        // Formats the message with its arguments and records it as a Crashlytics log line, not as
        // a reported exception.
        Crashlytics.log(String.format(s ,objects));
    }

    @Override
    public void e(Throwable throwable, String s, Object... objects) {
        // Only the throwable is reported; the message and its arguments are dropped.
        Crashlytics.logException(throwable);
    }

    /**
     * Timber's sink for log calls not overridden above; only ERROR priority reaches Crashlytics,
     * passing the throwable alone.
     */
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.ERROR) {
            Crashlytics.logException(t);
        }
    }
}
