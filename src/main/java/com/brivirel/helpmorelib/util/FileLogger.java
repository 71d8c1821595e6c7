/*
 * Appends timestamped lines to log.txt in the app's internal files directory and mirrors each
 * message to logcat under the tag helpmorelib#, but only while HelpMoreRegistry.config.logEnabled
 * is true. The file is resolved once, when the class loads, from HelpMoreRegistry.context. That
 * context must therefore be set before the class is first used; otherwise logFile stays null and
 * only logcat gets output.
 */
package com.brivirel.helpmorelib.util;

import android.content.Context;
import android.util.Log;

import com.brivirel.helpmorelib.HelpMoreRegistry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogger {

    private static File logFile;
    /**
     * The pattern gives prefixes shaped like [HH:mm:ss dd/MM] with no year, and the message
     * follows the closing bracket with no space.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss dd/MM");

    static {
        Context context = HelpMoreRegistry.context;
        if (context != null) {
            logFile = new File(context.getFilesDir(), "log.txt");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void logDebug(String message) {
        // HelpMoreRegistry.config is read with no null check, so it must be assigned before either
        // log method runs.
        if (HelpMoreRegistry.config.logEnabled) {
            Log.d("helpmorelib#", message);
            writeToFile(message);
        }
    }

    public static void logError(String message) {
        if (HelpMoreRegistry.config.logEnabled) {
            writeToFile(message);
            Log.e("helpmorelib#", message);
        }
    }

    private static void writeToFile(String message) {
        if (logFile != null && logFile.exists()) {
            FileOutputStream fos = null;
            try {
                // Append mode is opened on every call, so earlier lines are kept; if opening
                // fails, fos stays null and the message is silently dropped.
                fos = new FileOutputStream(logFile, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (fos != null) {
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                try {
                    osw.append("[" + dateFormat.format(new Date()) + "]" + message + "\r\n");
                    osw.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        osw.close();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
