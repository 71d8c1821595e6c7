/*
 * Holds static state that resolves where the help and "more" HTML pages live: a remote URL, a
 * bundled asset path, or a downloaded local copy. It can also start a background refresh of the
 * local copies. init must run first: every path and update method here throws
 * IllegalStateException until a HelpNameGenerator is set, and getHomeDir dereferences the stored
 * Context. Local copies sit under getHomeDir()/<normalized language>/, and updateHelpAssets queues
 * both pages into an HtmlSyncManager. Every such manager shares one static lock, so overlapping
 * refresh requests run at most one download thread at a time.
 */
package com.brivirel.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.brivirel.help.htmlsync.HtmlSyncManager;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class HelpManager {

    private static Context sContext;
    /**
     * Shared by every HtmlSyncManager built here; HtmlSyncManager.update flips it to true while a
     * download thread runs and the thread resets it, so a call made during a running update is
     * dropped, not queued.
     */
    private static AtomicBoolean sFetchLock = new AtomicBoolean(false);
    private static HelpNameGenerator sHelpNameGenerator;
    /**
     * Read on every getHomeDir call, so changing it after a download makes later lookups search a
     * different directory.
     */
    private static boolean sIsUseSd = false;
    private static SharedPreferences prefsETag;

    public static void init(Context context, HelpNameGenerator helpNameGenerator) {
        sContext = context;
        sHelpNameGenerator = helpNameGenerator;
        // ETags are kept here across runs, keyed by uppercased target file name, so unchanged
        // pages can be skipped.
        prefsETag = sContext.getSharedPreferences("ETAG", Context.MODE_PRIVATE);
    }

    public static void setUseSd(boolean isUseSd) {
        sIsUseSd = isUseSd;
    }

    public static String getHelpRemoteUrl(Locale locale) {
        if (sHelpNameGenerator == null)
            throw new IllegalStateException("Module not initialized, use init()");
        return sHelpNameGenerator.getHelpRemoteUrl(locale);
    }

    public static String getHelpAssetPath(Locale locale) {
        if (sHelpNameGenerator == null)
            throw new IllegalStateException("Module not initialized, use init()");
        return sHelpNameGenerator.getHelpAssetUrl(locale);
    }

    public static String getHelpLocalPath(Locale locale) {
        if (sHelpNameGenerator == null)
            throw new IllegalStateException("Module not initialized, use init()");
        // For a German locale this gives getHomeDir() + "/de/help_de.html", the same place
        // updateHelpAssets writes to.
        return getHomeDir() + "/" + sHelpNameGenerator.normalizeLanguage(locale) + "/" + sHelpNameGenerator.getHelpShortName(locale);
    }

    public static String getMoreRemoteUrl(Locale locale) {
        if (sHelpNameGenerator == null)
            throw new IllegalStateException("Module not initialized, use init()");
        return sHelpNameGenerator.getMoreRemoteUrl(locale);
    }

    public static String getMoreAssetPath(Locale locale) {
        if (sHelpNameGenerator == null)
            throw new IllegalStateException("Module not initialized, use init()");
        return sHelpNameGenerator.getMoreAssetUrl(locale);
    }

    public static String getMoreLocalPath(Locale locale) {
        if (sHelpNameGenerator == null)
            throw new IllegalStateException("Module not initialized, use init()");
        return getHomeDir() + "/" + sHelpNameGenerator.normalizeLanguage(locale) + "/" + sHelpNameGenerator.getMoreShortName(locale);
    }

    public static void updateHelpAssets() {
        updateHelpAssets(Locale.getDefault());
    }

    public static void updateHelpAssets(Locale locale) {
        if (sHelpNameGenerator == null)
            throw new IllegalStateException("Module not initialized, use init()");

        try {
            AtomicBoolean lock = sFetchLock;
            // mkdir creates only one level and its result is ignored; an existing folder is fine.
            File tempDirFile = new File(getHomeDir() + "/temp/");
            tempDirFile.mkdir();
            File locDirFile = new File(getHomeDir() + "/" + sHelpNameGenerator.normalizeLanguage(locale) + "/");
            locDirFile.mkdir();
            String tempFolder = tempDirFile.getAbsolutePath();
            String targetFolder = locDirFile.getAbsolutePath();
            // true makes the manager append a tstamp query to every URL it fetches.
            HtmlSyncManager manager = new HtmlSyncManager(lock, tempFolder, true, prefsETag);

            if (null != sHelpNameGenerator.getHelpShortName(locale)) {
                manager.addUrl(sHelpNameGenerator.getHelpRemoteUrl(locale), sHelpNameGenerator.getHelpShortName(locale), targetFolder);
            }
            if (null != sHelpNameGenerator.getMoreShortName(locale)) {
                manager.addUrl(sHelpNameGenerator.getMoreRemoteUrl(locale), sHelpNameGenerator.getMoreShortName(locale), targetFolder);
            }
            // Returns at once; downloading happens on a background thread, so the files may not
            // exist yet when this method returns.
            manager.update();

        } catch (Exception e) {

        }
    }

    public static String getHomeDir() {
        String dataHome;
        if (sIsUseSd) {
            // first try to get external files in API 8 directly
            try {
                // Build.VERSION.SDK is the API level as a string; above 7 means API 8 or later,
                // where getExternalFilesDir is available.
                if (isSdCardUsed() && Integer.parseInt(Build.VERSION.SDK) > 7) {
                    dataHome = sContext.getExternalFilesDir(null).getAbsolutePath() + File.separator;
                } else {
                    // Throwing jumps into the catch, so an unmounted card, an old API level, a
                    // parse failure or a null external dir all fall back to the cache dir.
                    throw new Exception("Just use non-sd data home if simple method fails");
                }
            } catch (Exception e) {
                // ok use default cache home dir;
                dataHome = sContext.getCacheDir().getAbsolutePath() + File.separator;
            }
        } else {
            // just use private location
            dataHome = sContext.getFilesDir().getAbsolutePath() + "/";
        }
        return dataHome;
    }

    public static boolean isSdCardUsed() {
        // Only MEDIA_MOUNTED counts; a card mounted read-only is treated as unused.
        return Environment.getExternalStorageState() != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
