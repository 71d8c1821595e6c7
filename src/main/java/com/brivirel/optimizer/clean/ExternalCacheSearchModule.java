/*
 * Finds the cache folders that installed non-system apps keep under the external Android/data
 * roots and reports their sizes as EXTERNAL_CACHE items. The constructor derives the candidate
 * roots from the app's own external cache directories, going two levels up, and adds Android/data
 * on the primary external storage. The search matches each child folder name against the app list
 * from AppItemDaoImpl, sizes each non-empty folder named cache, and attaches the app's name. Each
 * item deletes its whole cache folder quietly.
 */
package com.brivirel.optimizer.clean;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.brivirel.optimizer.appmanager.AppItem;
import com.brivirel.optimizer.database.AppItemDaoImpl;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Searches non-system application's cache in external storage
 */
public final class ExternalCacheSearchModule extends SearchModule {

    private List<ExternalCacheTrashItem> cacheItems = new ArrayList<>();
    /**
     * Left null when no root exists, which makes the search return an empty result.
     */
    private List<File> cacheDirs;

    private final TrashScanner.ScanContext context;

    public ExternalCacheSearchModule(TrashScanner.ScanContext context, Context appContext) {
        super(context);
        Timber.d("ExternalCacheSearchModule");

        this.context = super.context;

        // Entries are null for volumes that are not available, and those are skipped.
        File[] dirs = ContextCompat.getExternalCacheDirs(appContext);
        List<File> dirsList = new ArrayList<File>();

        for(File file : dirs) {
            if (file != null) {
                // For example, /storage/emulated/0/Android/data/<pkg>/cache becomes
                // /storage/emulated/0/Android/data.
                File packagesDir = file.getParentFile().getParentFile();

                if (packagesDir.exists()) {
                    dirsList.add(packagesDir);
                }
            }
        }
        File storagePackagesDir = new File(Environment.getExternalStorageDirectory(), "Android/data");
        // File.equals compares abstract paths, so the primary root is added only once when it is
        // spelled the same as a cache-derived root.
        if (storagePackagesDir.exists() && !dirsList.contains(storagePackagesDir)) {
            dirsList.add(storagePackagesDir);
        }

        if (dirsList.size() > 0) {
            this.cacheDirs = dirsList;
        }
    }

    public TrashSearchResult call() {
        return search();
    }

    private TrashSearchResult search() {
        Timber.d("start ExternalCacheSearchModule");

        TrashSearchResult result;
        cacheItems = new ArrayList<>();

        AppItemDaoImpl appItemDao = new AppItemDaoImpl();
        List<AppItem> installedApps = appItemDao.getAllBySystem(false);

        if (installedApps == null || installedApps.isEmpty() || cacheDirs == null || cacheDirs.isEmpty()) {
            result = new TrashSearchResult(new ArrayList<TrashItem>(), TrashCategory.EXTERNAL_CACHE);
        } else {

            // A single probe object is reused, with its package name reset for each folder.
            // indexOf locates the app through AppItem.equals.
            final AppItem searchItem = new AppItem("", "", false);

            try {
                for(File dir : cacheDirs) {

                    File[] files = dir.listFiles();

                    if(files != null) {
                        for (int i=0; i < files.length; i++)
                        {
                            File file = files[i];

                            // The break leaves only the loop over the current root. Each later
                            // root is still listed, then checked again at its first entry.
                            if (context.cancelToken.isCancelled())
                                break;

                            if (!file.isDirectory())
                                continue;

                            String packageName = file.getName();

                            searchItem.setPackageName(packageName);

                            int index = installedApps.indexOf(searchItem);

                            if (index == -1)
                                continue;

                            File[] packageFiles = file.listFiles();

                            if (packageFiles == null)
                                continue;

                            for(File packageFile : packageFiles) {

                                // Only a child folder named exactly "cache" is sized. Other
                                // per-app folders are left alone.
                                if (packageFile.isDirectory() && "cache".equals(packageFile.getName()) && packageFile.exists()) {

                                    File[] cacheFiles = packageFile.listFiles();

                                    // Empty cache folders are skipped without walking them.
                                    if (cacheFiles != null && cacheFiles.length > 0) {
                                        long size = 0;

                                        try {
                                            // An OutOfMemoryError or other failure leaves size at
                                            // 0, so that folder is skipped and the scan goes on.
                                            size = FileUtils.sizeOfDirectory(packageFile);
                                        } catch (OutOfMemoryError e) {
                                            System.gc();
                                            Timber.e(e, "ExternalCacheSearchModule OOM");
                                        } catch (Exception e) {
                                            Timber.e(e, "ExternalCacheSearchModule");
                                        }

                                        if (size > 0) {
                                            ExternalCacheTrashItem cacheItem = new ExternalCacheTrashItem(packageFile, size);
                                            cacheItem.packageName = packageName;
                                            cacheItem.size = size;
                                            cacheItem.name = installedApps.get(index).getAppName();
                                            cacheItems.add(cacheItem);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Timber.e(e, "ExternalCacheSearchModule");
            }

            // Copied element by element because a List<ExternalCacheTrashItem> cannot be passed
            // where a List<TrashItem> is expected.
            List<TrashItem> results = new ArrayList<>(cacheItems.size());

            for(ExternalCacheTrashItem item : cacheItems) {
                results.add(item);
            }

            Timber.d("end ExternalCacheSearchModule");
            result = new TrashSearchResult(results, TrashCategory.EXTERNAL_CACHE);
        }

        return result;
    }

    public final static class ExternalCacheTrashItem extends TrashItem {

        private File file;

        public String packageName;

        public ExternalCacheTrashItem(File file, long size) {
            this.file = file;
            this.size = size;
            category = TrashCategory.EXTERNAL_CACHE;
        }

        final public void clean() {
            // deleteQuietly removes the folder and its contents and swallows any failure.
            FileUtils.deleteQuietly(file);
        }
    }
}
