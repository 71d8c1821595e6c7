/*
 * Coordinates a set of trash search modules, delivers their results to registered listeners on the
 * UI thread, and deletes the trash a caller chooses. startCleaning works in one of two ways. It
 * can chain every module one after another on background threads and hand over all results
 * together at the end. In full-scan mode it starts the modules concurrently and delivers each
 * result or merged group as soon as it is ready. In both modes, the external-cache and
 * system-cache results are merged into one CACHE result, and three file modules are merged into
 * one SYSTEM_TRASH result made of named groups. Every cancellation token comes from the single
 * executor source, and the listener list is read only at delivery time.
 */
package com.brivirel.optimizer.clean;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.brivirel.optimizer.model.ProcessInfo;
import com.brivirel.optimizer.taskman.ProcessLister;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import timber.log.Timber;

public final class TrashCleaner {

    /**
     * Search modules for unused APKs, RAM and big files
     */
    public List<TrashSearchTask> searchModules = new ArrayList<>();
    /**
     * Trash search results listeners
     *
     * @see #addListener
     */
    List<TrashResultListener> listeners = new ArrayList<>();
    /**
     * Source of the cancellation tokens for this class tasks
     */
    public final CancellationTokenSource executor = new CancellationTokenSource();
    //--------------------------------------------------------------------------------------------//
    //                                       CANCEL TOKENS
    //--------------------------------------------------------------------------------------------//
    final CancellationToken cacheCancelToken = executor.getToken();
    /**
     * Like the token above, each of these comes from executor, so one cancel() call marks all of
     * them cancelled together; the constructor decides which module each token reaches.
     */
    final CancellationToken systemTrashCancelToken = executor.getToken();
    final CancellationToken trashCancelToken = executor.getToken();
    final CancellationToken emptyFolderCancelToken = executor.getToken();
    final CancellationToken sysCacheCancelToken = executor.getToken();
    private final CancellationToken unusedApkCancelToken = executor.getToken();
    final CancellationToken bigFilesCancelToken = executor.getToken();
    final CancellationToken thumbnailCancelToken = executor.getToken();
    //--------------------------------------------------------------------------------------------//
    //                                       SEARCH MODULES
    //--------------------------------------------------------------------------------------------//
    final TempFilesSearchModule sysCacheModule;         // temp files
    final ThumbnailSearchModule bigFilesModule;         // thumbnails
    ExternalCacheSearchModule tempFilesModule;    // external cache
    SysCacheSearchModule emptyFolderModule;       // system cache (API < 23)
    EmptyFolderSearchModule thumbnailModule;      // empty folders
    /**
     * Used to kill the running apps found as RAM trash
     */
    ProcessLister appManager;
    /**
     * Reference to PackageManager to delete cache files
     */
    private PackageManager packageManager;

    /**
     * Builds every module up front and wires each one to its own token; no search runs until
     * startCleaning or searchByKind is called.
     */
    public TrashCleaner(Context context) {
        packageManager = context.getPackageManager();
        appManager = new ProcessLister(context);
        // The order of these three entries matters: the quick scan in startCleaning reads them by
        // index 0, 1 and 2, passing the unused-APK, system-trash and thumbnail tokens in that
        // order.
        searchModules.add(new UnusedApkSearchModule(unusedApkCancelToken, context));
        searchModules.add(new MemoryTrashSearchModule(new TrashScanner.ScanContext(systemTrashCancelToken), appManager));
        // BigFilesSearchModule is built on thumbnailCancelToken, which is the same token the quick
        // scan passes when it launches searchModules.get(2).
        searchModules.add(new BigFilesSearchModule(new TrashScanner.ScanContext(this.thumbnailCancelToken)));

        // These five modules are kept out of searchModules because their results are merged rather
        // than delivered alone: the first two feed the CACHE result and the last three feed the
        // SYSTEM_TRASH groups.
        tempFilesModule = new ExternalCacheSearchModule(new TrashScanner.ScanContext(trashCancelToken), context);
        emptyFolderModule = new SysCacheSearchModule(new TrashScanner.ScanContext(emptyFolderCancelToken), context);
        thumbnailModule = new EmptyFolderSearchModule(new TrashScanner.ScanContext(cacheCancelToken));
        bigFilesModule = new ThumbnailSearchModule(new TrashScanner.ScanContext(bigFilesCancelToken));
        sysCacheModule = new TempFilesSearchModule(new TrashScanner.ScanContext(sysCacheCancelToken));
    }

    /**
     * A token source stays cancelled once cancelled and is never replaced here. A later quick scan
     * on this instance therefore delivers nothing, because its final UI step carries a token from
     * the same source.
     */
    public final void cancel() {
        executor.cancel();
    }

    /**
     * With fullScan false, every module runs strictly one after another and each listener receives
     * the whole batch at the end. With fullScan true, modules run concurrently and listeners are
     * notified once per module or merged group, in whatever order they finish.
     */
    public final void startCleaning(boolean fullScan) {

        if (!fullScan) {

            // Collects up to five entries, in this order: the results of searchModules 0, 1 and 2
            // (unused APKs, memory, big files by module type), then the merged cache result, then
            // the merged system-trash result.
            final List<TrashSearchResult> results = new ArrayList<>(5);
            // tasks holds the external-cache task at index 0 and, below API 23 only, the
            // system-cache task at index 1. trashTasks holds the three file-module tasks in launch
            // order, and the system-trash merge reads them by index.
            final List<Task<TrashSearchResult>> tasks = new ArrayList<>(2);
            final List<Task<TrashSearchResult>> trashTasks = new ArrayList<>(3);

            // Each continuation launches the next module only after the previous one ends, and the
            // task it returns is what the following step receives. Bolts counts faulted and
            // cancelled tasks as completed too, so a failed module yields a null getResult() and a
            // null entry can reach results.
            Task.callInBackground(searchModules.get(0), unusedApkCancelToken).continueWithTask(new Continuation<TrashSearchResult, Task<TrashSearchResult>>() {
                @Override
                public Task<TrashSearchResult> then(Task<TrashSearchResult> task) {
                    Task<TrashSearchResult> nextTask = null;
                    if (task.isCompleted()) {
                        TrashSearchResult result = task.getResult();
                        results.add(result);
                        // Because a token is passed, a cancel() issued before this point makes
                        // Bolts cancel the task without calling the module.
                        nextTask = Task.callInBackground(searchModules.get(1), TrashCleaner.this.systemTrashCancelToken);
                    } else {
                        Timber.e(task.getError(), "mTrashSearchModules 0");
                    }
                    return nextTask;
                }
            }, Task.BACKGROUND_EXECUTOR).continueWithTask(new Continuation<TrashSearchResult, Task<TrashSearchResult>>() {
                @Override
                public Task<TrashSearchResult> then(Task<TrashSearchResult> task) {
                    Task<TrashSearchResult> nextTask = null;
                    if (task.isCompleted()) {
                        TrashSearchResult result = task.getResult();
                        results.add(result);
                        nextTask = Task.callInBackground(searchModules.get(2), TrashCleaner.this.thumbnailCancelToken);
                    } else {
                        Timber.e(task.getError(), "mTrashSearchModules 1");
                    }
                    return nextTask;
                }
            }, Task.BACKGROUND_EXECUTOR).continueWithTask(new Continuation<TrashSearchResult, Task<TrashSearchResult>>() {
                @Override
                public Task<TrashSearchResult> then(Task<TrashSearchResult> task) {
                    Task<TrashSearchResult> nextTask = null;
                    if (task.isCompleted()) {
                        TrashSearchResult result = task.getResult();
                        results.add(result);
                        nextTask = Task.callInBackground(TrashCleaner.this.tempFilesModule, TrashCleaner.this.trashCancelToken);
                    } else {
                        Timber.e(task.getError(), "mTrashSearchModules 2");
                    }
                    return nextTask;
                }
            }, Task.BACKGROUND_EXECUTOR)

                    .continueWithTask(new Continuation<TrashSearchResult, Task<TrashSearchResult>>() {
                        @Override
                        public Task<TrashSearchResult> then(Task<TrashSearchResult> task) {
                            Task<TrashSearchResult> nextTask;
                            // The incoming task is the external-cache search. It is stored before
                            // anything else so the merge step can read it by index, whatever the
                            // outcome.
                            tasks.add(task);
                            // The system-cache module is launched only below API 23. On newer
                            // versions an already-completed empty result keeps the chain moving.
                            // That result is not added to tasks, so the merge sees a single entry
                            // and adds no system-cache row.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                nextTask = Task.callInBackground(TrashCleaner.this.emptyFolderModule, TrashCleaner.this.emptyFolderCancelToken);
                                tasks.add(nextTask);
                            } else {
                                TaskCompletionSource<TrashSearchResult> taskCompletionSource = new TaskCompletionSource<>();
                                taskCompletionSource.setResult(new TrashSearchResult(new ArrayList<TrashItem>(), null));
                                nextTask = taskCompletionSource.getTask();
                            }
                            return nextTask;
                        }
                    }, Task.BACKGROUND_EXECUTOR)

                    .continueWithTask(new Continuation<TrashSearchResult, Task<TrashSearchResult>>() {
                        @SuppressWarnings("Convert2Lambda")
                        @Override
                        public Task<TrashSearchResult> then(Task<TrashSearchResult> task) {
                            Task<TrashSearchResult> nextTask = null;
                            if (task.isCompleted()) {
                                // Reads the stored external-cache task rather than the incoming
                                // task, which is either the system-cache search or the
                                // already-completed empty result.
                                TrashSearchResult externalCache = tasks.get(0).getResult();
                                if (externalCache != null) {
                                    // Sorts largest first, because the comparator returns 1 when
                                    // lhs is smaller: sizes 10, 30, 20 become 30, 20, 10. The sort
                                    // happens before the system-cache row is inserted, so that row
                                    // always sits at index 0.
                                    Collections.sort(externalCache.items, new Comparator<TrashItem>() {
                                        @Override
                                        public int compare(TrashItem lhs, TrashItem rhs) {
                                            return lhs.size < rhs.size ? 1 : (lhs.size == rhs.size ? 0 : -1);
                                        }
                                    });
                                }
                                TrashSearchResult sysCacheTrash = null;
                                if (tasks.size() > 1) {
                                    sysCacheTrash = tasks.get(1).getResult();
                                }
                                long totalSize = 0;
                                List<TrashItem> allItems;
                                // If the external-cache search gave nothing, a new empty
                                // EXTERNAL_CACHE result is created so that the system-cache row
                                // and the total still have a result to live in.
                                if (externalCache != null) {
                                    totalSize += externalCache.totalSize;
                                    allItems = externalCache.items;
                                } else {
                                    allItems = new ArrayList<>();
                                    externalCache = new TrashSearchResult(allItems, TrashCategory.EXTERNAL_CACHE);
                                }
                                if (sysCacheTrash != null) {
                                    totalSize += sysCacheTrash.totalSize;
                                    // The whole system cache becomes one row with no file, sized
                                    // by that module's total. For example, 500 bytes of external
                                    // cache plus 200 bytes of system cache gives totalSize 700,
                                    // with the system-cache row first.
                                    TrashItem item = new ExternalCacheSearchModule.ExternalCacheTrashItem(null, sysCacheTrash.totalSize);
                                    item.name = "System cache";
                                    item.category = sysCacheTrash.category;
                                    allItems.add(0, item);
                                }
                                externalCache.totalSize = totalSize;
                                // The result's category becomes CACHE, which is the map key
                                // deleteTrash reads. Each row keeps its own category, and
                                // deleteTrash uses that to choose between deleting files and
                                // asking the system to free storage.
                                externalCache.category = TrashCategory.CACHE;
                                results.add(externalCache);
                                // This task goes into trashTasks index 0, and the merge below
                                // labels its result "Temporary files".
                                nextTask = Task.callInBackground(TrashCleaner.this.sysCacheModule, TrashCleaner.this.sysCacheCancelToken);
                                trashTasks.add(nextTask);
                            } else {
                                Timber.e(task.getError(), "merge mExternalCacheSearchCancelToken mSysCacheSearchCancelToken");
                            }
                            return nextTask;
                        }
                    }, Task.BACKGROUND_EXECUTOR).continueWithTask(new Continuation<TrashSearchResult, Task<TrashSearchResult>>() {
                @Override
                public Task<TrashSearchResult> then(Task<TrashSearchResult> task) {
                    // Runs however the previous step ended. This task is trashTasks index 1,
                    // labelled "Empty folders" at merge.
                    Task<TrashSearchResult> nextTask = Task.callInBackground(TrashCleaner.this.thumbnailModule, TrashCleaner.this.cacheCancelToken);
                    trashTasks.add(nextTask);
                    return nextTask;
                }
            }, Task.BACKGROUND_EXECUTOR)

                    .continueWithTask(new Continuation<TrashSearchResult, Task<TrashSearchResult>>() {
                        @Override
                        public Task<TrashSearchResult> then(Task<TrashSearchResult> task) {
                            // This task is trashTasks index 2, labelled "Thumbnails" at merge.
                            Task<TrashSearchResult> nextTask = Task.callInBackground(TrashCleaner.this.bigFilesModule, TrashCleaner.this.bigFilesCancelToken);
                            trashTasks.add(nextTask);
                            return nextTask;
                        }
                    }, Task.BACKGROUND_EXECUTOR)

                    .continueWith(new Continuation<TrashSearchResult, TrashSearchResult>() {
                        @Override
                        public TrashSearchResult then(Task<TrashSearchResult> task) {
                            TrashSearchResult result = null;
                            if (task.isCompleted()) {
                                // Each non-null sub-result becomes a TrashItemGroup carrying its
                                // items, total size and category under a fixed display name. A
                                // null sub-result simply leaves its group out, so the SYSTEM_TRASH
                                // list holds zero to three groups.
                                TrashSearchResult tempFilesTrash = trashTasks.get(0).getResult();
                                TrashSearchResult emptyFoldersTrash = trashTasks.get(1).getResult();
                                TrashSearchResult thumbnailsTrash = trashTasks.get(2).getResult();
                                List<TrashItem> items = new ArrayList<>();
                                if (tempFilesTrash != null) {
                                    TrashItemGroup trashGroup = new TrashItemGroup(tempFilesTrash.items);
                                    trashGroup.size = tempFilesTrash.totalSize;
                                    trashGroup.category = tempFilesTrash.category;
                                    trashGroup.name = "Temporary files";
                                    items.add(trashGroup);
                                }
                                if (emptyFoldersTrash != null) {
                                    TrashItemGroup trashGroup = new TrashItemGroup(emptyFoldersTrash.items);
                                    trashGroup.size = emptyFoldersTrash.totalSize;
                                    trashGroup.category = emptyFoldersTrash.category;
                                    trashGroup.name = "Empty folders";
                                    items.add(trashGroup);
                                }
                                if (thumbnailsTrash != null) {
                                    TrashItemGroup trashGroup = new TrashItemGroup(thumbnailsTrash.items);
                                    trashGroup.size = thumbnailsTrash.totalSize;
                                    trashGroup.category = thumbnailsTrash.category;
                                    trashGroup.name = "Thumbnails";
                                    items.add(trashGroup);
                                }
                                result = new TrashSearchResult(items, TrashCategory.SYSTEM_TRASH);
                            } else {
                                Timber.e(task.getError(), "merge system trash");
                            }
                            return result;
                        }
                    }, Task.BACKGROUND_EXECUTOR, null)

                    .continueWith(new Continuation<TrashSearchResult, Object>() {
                // Runs on the UI thread and is skipped entirely after cancel(), because it carries
                // a token from executor. The system-trash result is appended last, and then each
                // listener in turn receives every collected result in order.
                @Override
                public Object then(Task<TrashSearchResult> task) {
                    Timber.d("continueWith END");
                    if (task.isCompleted()) {
                        results.add(task.getResult());
                        for (TrashResultListener listener : TrashCleaner.this.listeners) {
                            for (TrashSearchResult result : results) {
                                listener.onSearchResult(result);
                            }
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR, this.executor.getToken());

        } else {
            // Same layout as the quick scan: the external-cache task at index 0, and the
            // system-cache task at index 1 only below API 23.
            final List<Task<TrashSearchResult>> tasks = new ArrayList<>(2);

            // Each searchModules entry runs on its own background thread with no token passed to
            // callInBackground, so cancel() does not keep it from starting. Its result, which is
            // null on failure, goes to every non-null listener on the UI thread as soon as that
            // module ends.
            for (final TrashSearchTask module : searchModules) {
                Task.callInBackground(module).continueWith(new Continuation<TrashSearchResult, Object>() {
                    @Override
                    public Object then(Task<TrashSearchResult> task) {
                        TrashSearchResult result = null;
                        if (task.isCompleted()) {
                            result = task.getResult();
                        } else {
                            Timber.e(task.getError(), "mTrashSearchModules");
                        }
                        for (TrashResultListener listener : TrashCleaner.this.listeners) {
                            if (listener != null) {
                                listener.onSearchResult(result);
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR, null);
            }
            tasks.add(Task.callInBackground(tempFilesModule));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                tasks.add(Task.callInBackground(emptyFolderModule));
            }
            // Waits for the external-cache search and, where it was launched, the system-cache
            // search, then merges them into one CACHE result in the same way as the quick scan.
            Task.whenAll(tasks).continueWith(new Continuation<Void, TrashSearchResult>() {
                @SuppressWarnings("Convert2Lambda")
                @Override
                public TrashSearchResult then(Task<Void> t) {
                    TrashSearchResult result = null;
                    if (t.isCompleted()) {
                        TrashSearchResult externalCache = tasks.get(0).getResult();
                        if (externalCache != null) {
                            Collections.sort(externalCache.items, new Comparator<TrashItem>() {
                                @Override
                                public int compare(TrashItem lhs, TrashItem rhs) {
                                    return lhs.size < rhs.size ? 1 : (lhs.size == rhs.size ? 0 : -1);
                                }
                            });
                        }
                        TrashSearchResult sysCacheTrash = null;
                        if (tasks.size() > 1) {
                            sysCacheTrash = tasks.get(1).getResult();
                        }
                        long totalSize = 0;
                        List<TrashItem> allItems;
                        if (externalCache != null) {
                            totalSize += externalCache.totalSize;
                            allItems = externalCache.items;
                        } else {
                            allItems = new ArrayList<>();
                            externalCache = new TrashSearchResult(allItems, TrashCategory.EXTERNAL_CACHE);
                        }
                        if (sysCacheTrash != null) {
                            totalSize += sysCacheTrash.totalSize;
                            TrashItem item = new ExternalCacheSearchModule.ExternalCacheTrashItem(null, sysCacheTrash.totalSize);
                            item.name = "System cache";
                            item.category = sysCacheTrash.category;
                            allItems.add(0, item);
                        }
                        externalCache.totalSize = totalSize;
                        externalCache.category = TrashCategory.CACHE;
                        result = externalCache;
                    } else {
                        // When this branch runs, each non-null listener receives an empty
                        // EXTERNAL_CACHE result. This continuation then returns null, and the next
                        // step delivers that null as well.
                        for (TrashResultListener listener : TrashCleaner.this.listeners) {

                            TrashSearchResult result2 = new TrashSearchResult(new ArrayList<TrashItem>(), TrashCategory.EXTERNAL_CACHE);

                            if (listener != null) {
                                listener.onSearchResult(result2);
                            }
                        }

                        Timber.e(t.getError(), "mExternalCacheSearchModule | mSysCacheSearchModule");
                    }
                    return result;
                }
            }, Task.BACKGROUND_EXECUTOR, null).continueWith(new Continuation<TrashSearchResult, Object>() {
                @Override
                public Object then(Task<TrashSearchResult> task) {
                    // Delivers the merged CACHE result on the UI thread. The same result object
                    // goes to every non-null listener.
                    if (task.isCompleted()) {
                        for (TrashResultListener listener : TrashCleaner.this.listeners) {
                            TrashSearchResult result = task.getResult();
                            if (listener != null) {
                                listener.onSearchResult(result);
                            }
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR, null);

            // The three file modules run in parallel and are merged into named SYSTEM_TRASH groups
            // once all of them finish. Their order in systemTasks fixes which label each result
            // gets.
            List<Task<TrashSearchResult>> systemTasks = new ArrayList<>(3);

            systemTasks.add(Task.callInBackground(sysCacheModule));
            systemTasks.add(Task.callInBackground(thumbnailModule));
            systemTasks.add(Task.callInBackground(bigFilesModule));

            Task.whenAll(systemTasks).continueWith(new Continuation<Void, TrashSearchResult>() {
                @Override
                public TrashSearchResult then(Task<Void> task) {
                    TrashSearchResult result = null;
                    if (task.isCompleted()) {
                        TrashSearchResult tempFilesTrash = systemTasks.get(0).getResult();
                        TrashSearchResult emptyFoldersTrash = systemTasks.get(1).getResult();
                        TrashSearchResult thumbnailsTrash = systemTasks.get(2).getResult();
                        List<TrashItem> items = new ArrayList<>();
                        if (tempFilesTrash != null) {
                            TrashItemGroup trashGroup = new TrashItemGroup(tempFilesTrash.items);
                            trashGroup.size = tempFilesTrash.totalSize;
                            trashGroup.category = tempFilesTrash.category;
                            trashGroup.name = "Temporary files";
                            items.add(trashGroup);
                        }
                        if (emptyFoldersTrash != null) {
                            TrashItemGroup trashGroup = new TrashItemGroup(emptyFoldersTrash.items);
                            trashGroup.size = emptyFoldersTrash.totalSize;
                            trashGroup.category = emptyFoldersTrash.category;
                            trashGroup.name = "Empty folders";
                            items.add(trashGroup);
                        }
                        if (thumbnailsTrash != null) {
                            TrashItemGroup trashGroup = new TrashItemGroup(thumbnailsTrash.items);
                            trashGroup.size = thumbnailsTrash.totalSize;
                            trashGroup.category = thumbnailsTrash.category;
                            trashGroup.name = "Thumbnails";
                            items.add(trashGroup);
                        }
                        result = new TrashSearchResult(items, TrashCategory.SYSTEM_TRASH);
                    } else {
                        Timber.e(task.getError(), "mTempFilesSearchModule | mEmptyFolderSearchModule | mThumbnailSearchModule");
                    }
                    return result;
                }
            }, Task.BACKGROUND_EXECUTOR, null).continueWith(new Continuation<TrashSearchResult, Object>() {
                @Override
                public Object then(Task<TrashSearchResult> task) {
                    // Delivers the SYSTEM_TRASH result to every listener on the UI thread, once
                    // the merge above has finished.
                    if (task.isCompleted()) {
                        for (TrashResultListener listener : TrashCleaner.this.listeners) {
                            listener.onSearchResult(task.getResult());
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR, null);

        }
    }

    /**
     * Reruns the search for a single category. Only UNUSED_APKS has a case, so any other category
     * starts nothing. The fresh module reuses the shared unused-APK token, so after cancel() it
     * lists files but returns an empty result.
     */
    public final void searchByKind(Context context, TrashCategory category) {
        switch (category) {
            case UNUSED_APKS: {
                Task.callInBackground(new UnusedApkSearchModule(unusedApkCancelToken, context)).continueWith(new Continuation<TrashSearchResult, Object>() {
                    @Override
                    public Object then(Task<TrashSearchResult> task) {

                        // Each non-null listener receives exactly one result: the search result on
                        // success, otherwise this empty UNUSED_APKS result.
                        TrashSearchResult result = new TrashSearchResult(new ArrayList<TrashItem>(), TrashCategory.UNUSED_APKS);

                        if (!task.isFaulted() && !task.isCancelled()) {
                            result = task.getResult();
                        } else {
                            Timber.e(task.getError(), "merge system trash");
                        }

                        for (TrashResultListener listener : TrashCleaner.this.listeners) {
                            if (listener != null) {
                                listener.onSearchResult(result);
                            }
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR, null);
            }
        }
    }

    /**
     * Clear detected trash of the given category
     *
     * @param trash the map of category to trash list of objects
     */
    public final void deleteTrash(final Map<TrashCategory, List<TrashItem>> trash) {
        // Runs every deletion on one background thread in a fixed order: RAM, cache, unused APKs,
        // system trash, big files. Categories that are absent or empty are skipped. No listener is
        // told when deletion ends, and an exception thrown in any step ends the remaining steps,
        // since the continuation ignores the task's outcome.
        Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                //--------------------------------------------------------------------------------//
                //                              RAM TRASH
                //--------------------------------------------------------------------------------//
                List<TrashItem> items = trash.get(TrashCategory.RAM);
                if (items != null && !items.isEmpty()) {
                    List<ProcessInfo> appsToKill = new ArrayList<>(items.size());
                    for (TrashItem item : items) {
                        // Every RAM item must be a MemoryTrashSearchModule.MemoryTrashItem. Any
                        // other type throws ClassCastException here and aborts the whole deletion.
                        appsToKill.add(((MemoryTrashSearchModule.MemoryTrashItem) item).process);
                    }

                    appManager.killApps(appsToKill);
                }
                //--------------------------------------------------------------------------------//
                //                              OLD APP CACHE
                //--------------------------------------------------------------------------------//
                items = trash.get(TrashCategory.CACHE);
                if (items != null && !items.isEmpty()) {
                    List<TrashItem> cacheDirs = new ArrayList<>(items.size());
                    boolean appCacheIncluded = false;

                    // Only EXTERNAL_CACHE rows are deleted as files. A single APP_INFO_CACHE row
                    // anywhere in the list turns on the system-wide free below, and rows of any
                    // other category are ignored.
                    for (TrashItem item : items) {
                        if (item.category == TrashCategory.APP_INFO_CACHE && !appCacheIncluded) {
                            appCacheIncluded = true;
                        }
                        if (item.category == TrashCategory.EXTERNAL_CACHE) {
                            cacheDirs.add(item);
                        }
                    }

                    deleteFiles(cacheDirs);
                    if (appCacheIncluded) {
                        try {
                            // freeStorageAndNotify is not part of PackageManager's public API, so
                            // it is looked up by reflection. If the lookup fails, the exception is
                            // printed and the cache step ends without freeing anything.
                            Method freeStorageMethod = packageManager.getClass().
                                    getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);

                            final CountDownLatch locker = new CountDownLatch(1);
                            final StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                            try {
                                // Asks for as many bytes as the whole data partition holds. The
                                // long cast widens before multiplying: 2,000,000 blocks of 4096
                                // bytes is 8,192,000,000, which is past int's 2,147,483,647.
                                freeStorageMethod.invoke(packageManager, (long) stats.getBlockCount() * stats.getBlockSize(),
                                        new IPackageDataObserver.Stub() {
                                            @Override
                                            public void onRemoveCompleted(String packageName, boolean succeeded) {
                                                locker.countDown();
                                            }
                                        });
                                // Blocks this background thread until the observer's
                                // onRemoveCompleted counts the latch down, whatever the succeeded
                                // flag reports.
                                locker.await();
                            } catch (IllegalAccessException | InvocationTargetException | InterruptedException e) {
                                e.printStackTrace();
                            }
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    }
                }
                //--------------------------------------------------------------------------------//
                //                              UNUSED APKS
                //--------------------------------------------------------------------------------//
                items = trash.get(TrashCategory.UNUSED_APKS);
                if (items != null && !items.isEmpty()) {
                    deleteFiles(items);
                }
                //--------------------------------------------------------------------------------//
                //                              SYSTEM TRASH
                //--------------------------------------------------------------------------------//
                items = trash.get(TrashCategory.SYSTEM_TRASH);
                if (items != null && !items.isEmpty()) {
                    List<TrashItem> genericFilesToClear;
                    for (TrashItem item : items) {
                        // Only TrashItemGroup entries are unpacked and their inner items cleaned;
                        // any other item type in this list is passed over.
                        if (item instanceof TrashItemGroup) {
                            genericFilesToClear = ((TrashItemGroup) item).items;
                            if (genericFilesToClear != null && !genericFilesToClear.isEmpty()) {
                                deleteFiles(genericFilesToClear);
                            }
                        }
                    }
                }
                //--------------------------------------------------------------------------------//
                //                              BIG FILES
                //--------------------------------------------------------------------------------//
                items = trash.get(TrashCategory.BIG_FILES);
                if (items != null && !items.isEmpty()) {
                    deleteFiles(items);
                }
                return null;
            }
        }).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) {
                if (task.isCompleted()) {
                    //nothing
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR, null);
    }

    /**
     * Calls clean() on each item in list order. If one throws, the loop stops and the exception
     * propagates into the caller's background task.
     */
    private static void deleteFiles(List<TrashItem> genericFilesToClear) {
        for (TrashItem file : genericFilesToClear) {
            file.clean();
        }
    }

    /**
     * Listeners are kept in insertion order and are not de-duplicated, so a listener added twice
     * receives every result twice.
     */
    public final void addListener(TrashResultListener listener) {
        listeners.add(listener);
    }

    /**
     * Every call arrives on the UI thread. The argument can be null when a search or merge step
     * produced nothing.
     */
    public interface TrashResultListener {
        /**
         * Delivering search results data
         *
         * @param result trash that was found
         */
        void onSearchResult(TrashSearchResult result);
    }
}
