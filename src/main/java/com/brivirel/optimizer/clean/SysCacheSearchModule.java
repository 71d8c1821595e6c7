/*
 * Collects the cache size of each installed app that the whitelist filter does not report as a
 * system app, and returns the results as APP_INFO_CACHE trash items. The size query is a hidden
 * PackageManager method, found by reflection, that answers through an observer callback. search
 * fills a synchronized list from those callbacks and waits on a CountDownLatch for up to five
 * minutes. The items only report sizes, because their clean does nothing. search returns null when
 * the installed app list cannot be read or is empty.
 */
package com.brivirel.optimizer.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.brivirel.optimizer.taskman.WhiteListFilter;
import timber.log.Timber;

public final class SysCacheSearchModule extends SearchModule {
    private final TrashScanner.ScanContext taskContext;

    private WhiteListFilter packageFilter;
    private final PackageManager packageManager;
    /**
     * Stays null if the reflective lookup fails; search then skips every query and returns an
     * empty APP_INFO_CACHE result.
     */
    private Method packageSizeMethod;
    /**
     * Synchronized because observer callbacks can add to it on binder threads while search is
     * waiting.
     */
    private List<AppInfoCacheItem> appCacheItems = Collections.synchronizedList(new ArrayList<AppInfoCacheItem>());
    private CountDownLatch latch;

    @Override
    public TrashSearchResult call() {
        return search();
    }

    public SysCacheSearchModule(TrashScanner.ScanContext scanContext, Context context) {
        super(scanContext);
        taskContext = scanContext;
        Timber.w("SysCacheSearchModule");
        packageManager = context.getPackageManager();
        packageFilter = WhiteListFilter.getInstance(context);
        // Hidden API, looked up by reflection
        try {
            // The lookup matches the method by its name and its (String, IPackageStatsObserver)
            // parameter types.
            packageSizeMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    private TrashSearchResult search() {
        Timber.w("start SysCacheSearchModule");
        List<TrashItem> trashItems = null;
        // Replaced on each search so that items from an earlier run are not returned again.
        appCacheItems = Collections.synchronizedList(new ArrayList<AppInfoCacheItem>());

        List<ApplicationInfo> installedApplications = null;
        try {
            installedApplications = packageManager.getInstalledApplications(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (installedApplications != null && !installedApplications.isEmpty()) {
            // filter packages
            List<ApplicationInfo> filteredApps = new ArrayList<>();
            for (ApplicationInfo ainfo : installedApplications) {
                if (!packageFilter.isSystemApp(ainfo.packageName)) {
                    filteredApps.add(ainfo);
                }
            }
            // If the scan is already cancelled or the method is missing, no queries are made and
            // the list copied below stays empty.
            if (!taskContext.cancelToken.isCancelled() && packageSizeMethod != null) {
                Timber.w("installedApplications.size() %d", installedApplications.size());
                // The latch gets one count per non-system app, and each observer callback (or a
                // failed query) counts it down once.
                latch = new CountDownLatch(filteredApps.size());
                for (final ApplicationInfo app : filteredApps) {
                    // After cancellation, the remaining apps are skipped without being queried.
                    if (taskContext.cancelToken.isCancelled()){
                        Timber.w("CancellationRequested");
                        for (long l = 0; l < latch.getCount(); l++) {
                            latch.countDown();
                        }
                        continue;
                    }
                    try {
                        packageSizeMethod.invoke(packageManager, app.packageName, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                                Timber.v("pkg: %s cache: %d extcache: %d extmedia: %d succeeded: %b",
                                        pStats.packageName, pStats.cacheSize, pStats.externalCacheSize, pStats.externalMediaSize, succeeded);
                                // Only apps with a nonzero internal cache are kept, and the item
                                // size adds the external cache. For example, cache 100 with
                                // external 50 gives an item of 150, while cache 0 with external
                                // 500 is skipped.
                                if (pStats.cacheSize > 0) {
                                    appCacheItems.add(new AppInfoCacheItem(pStats.packageName, pStats.cacheSize + pStats.externalCacheSize));
                                }
                                // Counted down whether or not the query succeeded, so each
                                // answered query releases its count.
                                latch.countDown();
                            }
                        });
                    } catch (IllegalAccessException e) {
                        Timber.w("IllegalAccessException");
                        e.printStackTrace();
                        // A failed invoke produces no callback, so the count is released here
                        // instead.
                        latch.countDown();
                    } catch (InvocationTargetException e) {
                        Timber.w("InvocationTargetException");
                        e.printStackTrace();
                        latch.countDown();
                    }
                }
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    Timber.w("before await %s", sdf.format(new Date()));
                    // The return value is ignored. After five minutes the search goes on with
                    // whatever callbacks have arrived, and later callbacks are not in the copy
                    // made below.
                    latch.await(5, TimeUnit.MINUTES);
                    Timber.w("after await %s", sdf.format(new Date()));
                } catch (InterruptedException e) {
                    Timber.w("InterruptedException");
                    e.printStackTrace();
                }
            }
            // Iterating a synchronizedList requires holding its lock, so the copy cannot
            // interleave with a callback's add.
            synchronized (appCacheItems) {
                trashItems = new ArrayList<>(appCacheItems.size());
                for (AppInfoCacheItem item : appCacheItems) {
                    trashItems.add(item);
                }
            }
            Timber.w("end SysCacheSearchModule trashItems size %d", trashItems.size());
            return new TrashSearchResult(trashItems, TrashCategory.APP_INFO_CACHE);
        }

        return null;
    }

    public static final class AppInfoCacheItem extends TrashItem {
        private String packageName;

        public AppInfoCacheItem(String pkg, long size) {
            this.packageName = pkg;
            this.size = size;
            this.category = TrashCategory.APP_INFO_CACHE;
        }

        /**
         * Leaves the app's cache untouched; this item only carries the package and its size.
         */
        @Override
        public void clean() {
            // No operations
        }
    }
}
