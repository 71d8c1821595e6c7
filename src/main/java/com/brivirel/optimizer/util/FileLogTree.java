/*
 * Plugs into Timber so that verbose and debug messages and info messages are dropped. Warnings go
 * to logcat under tag opti and are appended with a time stamp to opti/log.txt on external storage.
 * Errors go to Crashlytics. The constructor prepares the directory and file once; w appends only
 * if that file exists.
 */
package com.brivirel.optimizer.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

import com.crashlytics.android.Crashlytics;

import org.apache.commons.io.FileUtils;

/**
 * Simple tree that writes warnings to a log file on external storage
 * and reports errors.
 */
public final class FileLogTree extends Timber.Tree {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss dd/MM");
    private File logFile;

    public FileLogTree() {
        // If the directory cannot be created, logFile keeps pointing at it; since it does not
        // exist, w skips file writing.
        logFile = new File(Environment.getExternalStorageDirectory(), "opti");
        if (!logFile.exists()) {
            logFile.mkdirs();
        }

        if (logFile.exists()) {
            logFile = new File(logFile, "log.txt");
            if (!logFile.exists()) {
                try {
                    // On failure the error is only printed, and w skips the missing file.
                    FileUtils.touch(logFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void v(String message, Object... args) {
        
    }

    @Override
    public void v(Throwable t, String message, Object... args) {
    }

    @Override
    public void d(String message, Object... args) {
        
    }

    @Override
    public void d(Throwable t, String message, Object... args) {
    }

    @Override
    public void i(String message, Object... args) {
    }

    @Override
    public void i(Throwable t, String message, Object... args) {

    }

    @Override
    public void w(String message, Object... args) {
        String formatted = String.format(message, args);

        Log.w("opti", formatted);
        if (logFile != null && logFile.exists()) {

            try {
                // SimpleDateFormat keeps mutable state, so formatting and appending happen under
                // its lock, which also keeps concurrent lines whole.
                synchronized (dateFormat) {
                    // Each line is the bracketed HH:mm:ss dd/MM stamp followed directly by the
                    // message and a newline.
                    FileUtils.writeStringToFile(logFile, ("[" + dateFormat.format(new Date()) + "]") + formatted + "\n", StandardCharsets.UTF_8, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void w(Throwable t, String message, Object... args) {
    }

    @Override
    public void e(String message, Object... args) {
        Crashlytics.log(String.format(message, args));

    }

    @Override
    public void e(Throwable t, String message, Object... args) {
        // Null args leave the message unformatted; logException then records the throwable itself.
        Crashlytics.log(null != args ? String.format(message, args) : message);
        Crashlytics.logException(t);
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Only ERROR priority reaches Crashlytics here, as an exception; all other priorities are
        // ignored.
        switch (priority) {
            case Log.ERROR: {
                Crashlytics.logException(t);
                break;
            }

        }
    }

}
