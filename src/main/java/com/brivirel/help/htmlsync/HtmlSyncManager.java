/*
 * Downloads a queued list of HTML pages on one low-priority background thread. For each page it
 * rewrites absolute image URLs to bare file names, moves the images next to the page, and saves
 * both the rewritten page and the untouched response with a ".raw" suffix. Callers add targets
 * with addUrl and then call update, which starts the thread only when it wins the shared
 * AtomicBoolean; the thread clears that flag in a finally block once every target is processed.
 * The stored ETag is passed to HttpUtils.openConnection, and a 304 reply leaves the existing files
 * as they are. A failing target is recorded in the thread's fields and does not stop the rest.
 */
package com.brivirel.help.htmlsync;

import android.content.SharedPreferences;
import android.util.Log;

import com.brivirel.help.util.FileUtil;
import com.brivirel.help.util.HttpUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class HtmlSyncManager {

    private static final String TAG = HtmlSyncManager.class.getSimpleName();
    private static boolean DEBUG = false;
    private static final String FILE_RAW_SUFFIX = ".raw";

    private static final Pattern PATTERN_IMAGE = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    private AtomicBoolean mLock;

    /**
     * The thread iterates this same list, so every target must be added before update is called.
     */
    LinkedList<UpdateTarget> mUpdateTargets = new LinkedList<UpdateTarget>();


    private String mTempFolder;
    private boolean mAddTstampSuffix;
    private SharedPreferences mPrefs;

    public HtmlSyncManager(AtomicBoolean lock, String tempFolder, boolean addTstampSuffix, SharedPreferences prefs) {
        mLock = lock;
        mTempFolder = tempFolder;
        mAddTstampSuffix = addTstampSuffix;
        mPrefs = prefs;
    }

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public void addUrl(String url, String targetFile, String targetFolder) {
        mUpdateTargets.add(new UpdateTarget(url, targetFile, targetFolder));
    }

    public void update() {
        if (DEBUG) Log.v(TAG, "Trying to accure lock");
        // Only the caller that flips the flag from false to true starts a thread; any other caller
        // returns, and its targets are not processed.
        if (mLock.compareAndSet(false, true)) {
            if (DEBUG) Log.v(TAG, "success");
            new HTMLUpdater(mLock, mTempFolder, mUpdateTargets, mAddTstampSuffix, mPrefs).start();
        } else if (DEBUG) Log.v(TAG, "failed");
    }

    private static class HTMLUpdater extends Thread {

        private LinkedList<UpdateTarget> mUpdateTargets;
        SharedPreferences mPrefs;

        private UpdateTarget mLastErrorTarget;
        private String mErrorMessage;
        private Exception mException;

        private String mTempFolder;
        private AtomicBoolean mLock;
        private boolean mAddTstampSuffix;

        public HTMLUpdater(AtomicBoolean lock, String tempFolder, LinkedList<UpdateTarget> updateTargets, boolean addTstampSuffix, SharedPreferences prefs) {
            super();
            setPriority(Thread.MIN_PRIORITY);
            mLock = lock;
            mTempFolder = tempFolder;
            mUpdateTargets = updateTargets;
            mAddTstampSuffix = addTstampSuffix;
            mPrefs = prefs;
        }

        @Override
        public void run() {
            super.run();

            if (DEBUG) Log.v(TAG, "Starting update for " + mUpdateTargets.size() + " targets");

            try {
                for (UpdateTarget updateTarget : mUpdateTargets) {
                    // false marks a failed target; after the loop, mLastErrorTarget holds the last
                    // one that failed.
                    Boolean result = updateTarget(updateTarget);
                    if (!result) {
                        mLastErrorTarget = updateTarget;
                    }
                }
            } finally {
                // release the lock taken in update() so later updates can run
                mLock.set(false);
            }
        }

        private String getFileETag(String fileName) {
            // Keys are uppercased, so "help_de.html" is stored as "HELP_DE.HTML"; an empty string
            // is returned when no ETag was saved yet.
            return mPrefs.getString(fileName.toUpperCase(), "");
        }

        private void setFileETag(String fileName, String value) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString(fileName.toUpperCase(), value);
            // commit writes synchronously, which blocks only this background thread.
            editor.commit();
        }

        protected Boolean updateTarget(UpdateTarget target) {
            Boolean result = true;
            HttpURLConnection connection = null;
            try {
                String url = target.URL;
                // Appending "?tstamp=" plus the current milliseconds makes each request URL
                // different, so a cache keyed on the URL can't answer it, while the ETag check
                // still can.
                if (mAddTstampSuffix)
                    url += "?tstamp=" + System.currentTimeMillis();
                String etag = getFileETag(target.TARGET_FILE);
                connection = HttpUtils.openConnection(url, etag);
                // check if not changed
                if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    if (DEBUG)
                        Log.v(TAG, "HTTP_RESP: ETAG: 304 TRIGGERED, USE SAVED HTML (STORED ETAG: " + etag + ")");
                    if (connection != null)
                        connection.disconnect();
                    return result;
                } else if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    result = false;
                    mLastErrorTarget = target;
                    mErrorMessage = "Can't get html page";
                    mException = new Exception("URL didn't return HTTP OK. url = " + target.URL);
                    if (connection != null)
                        connection.disconnect();
                    return result;
                }
                String newEtag = connection.getHeaderField("ETag");
                String stringFromConnection = HttpUtils.readStringFromConnection(connection);
                if (connection != null)
                    connection.disconnect();
                // Image URLs are found anywhere in the text, not only inside img tags.
                List<String> allImagesUrls = getAllImages(stringFromConnection);
                List<File> fetchedImages = new ArrayList<File>();

                // A failed image download throws into the catch below, which empties the temp
                // folder and abandons this page.
                for (String imageUrl : allImagesUrls) {
                    File targetFile = HttpUtils.imageToTempFile(imageUrl, mTempFolder);
                    fetchedImages.add(targetFile);
                    if (DEBUG)
                        Log.v(TAG, "Fetched [" + imageUrl + "] to[" + targetFile.getName() + "]");
                }

                // fetchedImages has the same order as allImagesUrls, so index i pairs each URL
                // with its downloaded file.
                int i = 0;
                String updatedFile = stringFromConnection;
                for (String url0 : allImagesUrls) {
                    String filename = getFilename(url0);
                    File targetFile = fetchedImages.get(i++);
                    // Replaces every occurrence; a URL ending in "/img/logo.png" becomes
                    // "logo.png", which resolves against TARGET_DIR where the file is moved next.
                    updatedFile = updatedFile.replace(url0, filename);
                    targetFile.renameTo(new File(target.TARGET_DIR + filename));
                }

                if (DEBUG)
                    Log.v(TAG, "Wrinting reworked file  to [" + target.TARGET_DIR + target.TARGET_FILE + "] raw[" + target.TARGET_DIR + target.TARGET_FILE + FILE_RAW_SUFFIX + "]");
                FileUtil.saveFileContent(target.TARGET_DIR + target.TARGET_FILE, updatedFile);
                FileUtil.saveFileContent(target.TARGET_DIR + target.TARGET_FILE + FILE_RAW_SUFFIX, stringFromConnection);
                // Saved only after both files are written, so a failure before this point keeps
                // the old ETag and the next run fetches the page again.
                setFileETag(target.TARGET_FILE, newEtag);

            } catch (Exception e) {
                if (connection != null)
                    connection.disconnect();
                // Clears partly downloaded images so they don't linger in the temp folder.
                FileUtil.deleteFolderContent(new File(mTempFolder));

                result = false;
                mLastErrorTarget = target;

                mException = e;
            }
            return result;
        }

        /**
         * The result holds all .jpg URLs, then .png, then .gif, not document order; duplicates are
         * kept and each is downloaded again.
         */
        private static List<String> getAllImages(String data) {
            ArrayList<String> urls = new ArrayList<String>();
            urls.addAll(getImageByPattern(".jpg", data));
            urls.addAll(getImageByPattern(".png", data));
            urls.addAll(getImageByPattern(".gif", data));
            return urls;
        }

        /**
         * For each occurrence of the extension it takes the text from the last "http" before the
         * end of that extension up to that end. A candidate is kept only if it contains no
         * whitespace, quote or angle bracket, so "a.jpg" in plain prose with an earlier link
         * before it is rejected.
         */
        private static List<String> getImageByPattern(String pattern, String data) {
            ArrayList<String> urls = new ArrayList<String>();
            int startpos = 0;
            while (true) {
                int imgPos = data.indexOf(pattern, startpos);
                if (imgPos == -1) break;
                startpos = imgPos + pattern.length();
                int bpos = data.lastIndexOf("http", startpos);
                if (bpos == -1) continue;
                if (DEBUG)
                    Log.v(TAG, "bpos " + bpos + " epos:" + startpos);
                String substring = data.substring(bpos, startpos);
                if (!substring.matches("http[^\\s'\"<>]*")) continue;
                urls.add(substring);
            }
            return urls;
        }

        /**
         * Returns what follows the last '/', or the whole string when there is none.
         */
        private static String getFilename(String url) {
            int pos = url.lastIndexOf('/');
            if (pos != -1) {
                return url.substring(pos + 1);
            }
            return url;
        }
    }

    public static class UpdateTarget {
        public final String URL;
        public final String TARGET_FILE;
        public final String TARGET_DIR;

        public UpdateTarget(String url, String targetFile, String targetDir) {
            URL = url;
            TARGET_FILE = targetFile;
            // Normalizes the trailing slash so TARGET_DIR + file name forms a path; an empty
            // targetDir throws StringIndexOutOfBoundsException here.
            if (targetDir.charAt(targetDir.length() - 1) != '/') {
                targetDir += '/';
            }
            TARGET_DIR = targetDir;
        }
    }

}
