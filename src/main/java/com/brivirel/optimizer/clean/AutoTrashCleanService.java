/*
 * Runs one trash scan for each incoming intent on the IntentService worker thread, then either
 * deletes the found trash or posts a notification, depending on the clean and notify modes read
 * from AppPreferences. A fresh TrashCleaner reports each search result to searchListener. The
 * listener appends the result to foundResults under a lock and counts down scanLatch, which
 * onHandleIntent waits on for up to five minutes. After the wait the results are copied, the RAM
 * category is dropped, unused APKs and app-info cache items are filtered out, and the remaining
 * sizes are summed. That sum is checked against the minBytes of the active mode.
 */
package com.brivirel.optimizer.clean;

import android.app.IntentService;
import android.content.Intent;

import com.brivirel.optimizer.notification.NotificationPresenter;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.SizeFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Chooses mode depending on user settings, scans trashes, notifies user or cleans trash
 */
public class AutoTrashCleanService extends IntentService {

    /**
     * Recreated for every intent with a count of five and counted down once per delivered result,
     * so the wait ends after five results or at the timeout, whichever comes first.
     */
    private CountDownLatch scanLatch;
    /**
     * Written by the listener callback and read by onHandleIntent; both sides lock on the list
     * object itself.
     */
    private List<TrashSearchResult> foundResults = new ArrayList<>();

    public AutoTrashCleanService() {
        super(AutoTrashCleanService.class.getSimpleName());
        Timber.d("AutoTrashCleanService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent does nothing: no scan, no preference write and no notification.
        if (intent != null) {
            TrashCleaner trashCleaner = new TrashCleaner(this);
            trashCleaner.addListener(searchListener);

            AppPreferences preferences = AppPreferences.getInstance();

            CleanCondition cleanCondition = preferences.getAutoCleanMode();
            NotifyCondition notifyCondition = preferences.getNotifyLevel();

            Timber.d("onHandleIntent action %s CleanIf %s NotifyIf %s",
                    intent.getAction(),
                    cleanCondition.toString(),
                    notifyCondition.toString());

            boolean scan = false;
            boolean cleanAfter = false;

            foundResults.clear();
            // Created before startCleaning, so results delivered right away count down this latch
            // and not one left from an earlier intent.
            scanLatch = new CountDownLatch(5);
            // Clean mode wins: any mode other than DONT_CLEAN scans with cleanAfter set, and the
            // notify mode is consulted only when cleaning is off. When both are off, scan stays
            // false and the method ends.
            if (cleanCondition.code > CleanCondition.DONT_CLEAN.code) {
                trashCleaner.startCleaning(false);
                scan = true;
                cleanAfter = true;
            } else if (notifyCondition.code > NotifyCondition.DONT_NOTIFY.code) {
                trashCleaner.startCleaning(false);
                scan = true;
                cleanAfter = false;
            }

            if (scan) {
                Timber.d("scan");
                // The scan time is stored before waiting, so it is recorded even if the wait is
                // interrupted.
                preferences.setLastTrashScanDate(System.currentTimeMillis());

                try {
                    // The boolean returned by await is ignored, so on timeout the code goes on
                    // with whatever results arrived so far.
                    scanLatch.await(5, TimeUnit.MINUTES);
                    Timber.d("await end");

                    long space = 0;

                    LinkedHashMap<TrashCategory, List<TrashItem>> found = new LinkedHashMap<>();

                    List<TrashSearchResult> results;
                    // The results are copied under the lock, so the loop below does not race with
                    // late listener callbacks that are still adding to the list.
                    synchronized (foundResults) {
                        results = new ArrayList<>(foundResults);
                    }
                    for(TrashSearchResult searchResult : results) {
                        if (searchResult.category == TrashCategory.RAM) {
                            //auto clean doesn't include RAM category
                            continue;
                        } else {
                            // The map keeps insertion order, and a second result for the same
                            // category replaces the first. The stored list is the result's own
                            // items list, so the removals below change that list in place.
                            found.put(searchResult.category, searchResult.items);
                        }
                    }

                    Set<TrashCategory> trashCategories = found.keySet();

                    //auto clean keeps only apks of installed apps and skips app info cache
                    for(TrashCategory category : trashCategories) {
                        if (category == TrashCategory.UNUSED_APKS) {
                            Iterator<TrashItem> iter = found.get(category).iterator();

                            while (iter.hasNext()) {
                                // Every item in the UNUSED_APKS list must be an
                                // UnusedApkTrashItem. Only InterruptedException is caught here, so
                                // a ClassCastException would end the intent.
                                UnusedApkTrashItem apkTrashItem = (UnusedApkTrashItem) iter.next();
                                // APKs whose installed flag is false are removed in place, so
                                // deleteTrash never receives them.
                                if (!apkTrashItem.installed) {
                                    iter.remove();
                                }
                            }
                        }
                        if (category == TrashCategory.CACHE) {
                            Iterator<TrashItem> iter = found.get(category).iterator();

                            while (iter.hasNext()) {
                                TrashItem cacheTrashItem = iter.next();
                                // Items carry their own category, separate from the list they sit
                                // in, so an APP_INFO_CACHE entry can appear inside the CACHE list.
                                if (cacheTrashItem.category == TrashCategory.APP_INFO_CACHE) {
                                    iter.remove();
                                }
                            }
                        }
                    }

                    //count total space
                    for (TrashCategory category : trashCategories) {
                        List<TrashItem> items = found.get(category);

                        for (TrashItem item : items) {
                            // The space is summed from the filtered lists rather than taken from
                            // each result's totalSize, which still counts the removed items.
                            // Example: 60 MB of cache plus 50 MB of installed-app APKs gives
                            // 115343360 bytes.
                            space += item.size;
                        }
                    }

                    String formattedMemory = SizeFormatter.toFormattedSize(this, space).toString();
                    Timber.d("formattedMemory %s", formattedMemory);

                    NotificationPresenter notifPresenter = new NotificationPresenter(this);

                    if (cleanAfter) {
                        Timber.d("cleanAfter");
                        // The notification goes out before deleteTrash, with the pre-deletion
                        // total. Example: 115343360 bytes under IF_OVER_100MB (104857600) cleans,
                        // but under IF_OVER_300MB it does nothing.
                        if (space >= cleanCondition.minBytes) {
                            notifPresenter.show(NotificationPresenter.NotificationType.TRASH_CLEANED,
                                    NotificationPresenter.createExtras(formattedMemory));
                            trashCleaner.deleteTrash(found);
                        }
                    } else {
                        // This branch is reached only through the notify path, because scan is
                        // true here while cleanAfter is false.
                        if (space >= notifyCondition.minBytes) {
                            notifPresenter.show(NotificationPresenter.NotificationType.TRASH_IS_OVER,
                                    NotificationPresenter.createExtras(formattedMemory));
                        }
                    }

                } catch (InterruptedException e) {
                    // When the wait is interrupted, no notification is shown and nothing is
                    // deleted.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registered on each new TrashCleaner in onHandleIntent. It holds no state of its own and
     * writes only to the service's fields.
     */
    private TrashCleaner.TrashResultListener searchListener = new TrashCleaner.TrashResultListener() {

        @Override
        public void onSearchResult(TrashSearchResult result) {
            Timber.d("searchCompleted %s", result.category.toString());

            synchronized (foundResults) {
                foundResults.add(result);
            }
            // The count goes down after the add, so the waiting thread finds the result in the
            // list when it wakes.
            scanLatch.countDown();
        }
    };

    /**
     * Maps the stored integer code to a byte threshold. The codes rise with the threshold, so any
     * code above 0 means cleaning is enabled. The 1 GB value is 1073741824, which still fits in an
     * int.
     */
    public enum CleanCondition {
        DONT_CLEAN(0, 0),
        IF_OVER_100MB(1, 100*1024*1024),
        IF_OVER_300MB(2, 300*1024*1024),
        IF_OVER_1GB(3, 1*1024*1024*1024);

        int code;
        int minBytes;

        CleanCondition(int key, int bytes) {
            code = key;
            minBytes = bytes;
        }

        /**
         * An unknown code such as 7 falls back to DONT_CLEAN, which disables automatic cleaning.
         */
        public static CleanCondition fromCode(int code) {
            for(CleanCondition condition : values()) {
                if (condition.code == code)
                    return condition;
            }

            return DONT_CLEAN;
        }
    }

    /**
     * Uses the same code and threshold layout as CleanCondition. A code above 0 enables the
     * notification path.
     */
    public enum NotifyCondition {
        DONT_NOTIFY(0, 0),
        IF_OVER_100MB(1, 100*1024*1024),
        IF_OVER_300MB(2, 300*1024*1024),
        IF_OVER_1GB(3, 1*1024*1024*1024);

        int code;
        int minBytes;

        NotifyCondition(int key, int bytes) {
            code = key;
            minBytes = bytes;
        }

        /**
         * An unknown code falls back to DONT_NOTIFY.
         */
        public static NotifyCondition fromCode(int code) {
            for(NotifyCondition condition : values()) {
                if (condition.code == code)
                    return condition;
            }

            return DONT_NOTIFY;
        }
    }
}
