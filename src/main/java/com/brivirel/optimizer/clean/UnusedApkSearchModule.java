/*
 * Finds every .apk file under external storage and turns the parseable ones into named, versioned
 * trash items sorted by name. call() delegates to findUnusedApks, which first lists the files.
 * Then, unless cancelled, it reads each archive's package info and matches it against the
 * non-system apps from AppItemDaoImpl to pick a display name and set the installed flag.
 */
package com.brivirel.optimizer.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brivirel.optimizer.appmanager.AppItem;
import com.brivirel.optimizer.database.AppItemDaoImpl;

import org.apache.commons.io.FileUtils;

import bolts.CancellationToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public final class UnusedApkSearchModule extends SearchModule {

    /**
     * Reference to PackageManager
     */
    private final PackageManager packageManager;

    /**
     * List of found trash items
     */
    public List<UnusedApkTrashItem> unusedApks = new ArrayList<>();

    /**
     * Job cancellation token
     */
    private final CancellationToken cancelToken;

    @Override
    public final TrashSearchResult call() {
        return findUnusedApks();
    }

    /**
     * The same token feeds the base class's ScanContext and the cancellation checks in
     * findUnusedApks.
     */
    public UnusedApkSearchModule(CancellationToken cancelToken, Context context) {
        super(new TrashScanner.ScanContext(cancelToken));
        Timber.d("UnusedApkSearchModule");
        packageManager = context.getPackageManager();
        this.cancelToken = cancelToken;
    }

    private TrashSearchResult findUnusedApks() {
        Timber.d("start UnusedApkSearchModule");
        unusedApks = new ArrayList<>();
        // The recursive listing does not check the token, so a cancel takes effect only after
        // every file has been listed.
        Iterator<File> itr = FileUtils.listFiles(Environment.getExternalStorageDirectory(),new String[]{"apk"}, true).iterator();
        while(itr.hasNext()) {
            File f= itr.next();
            unusedApks.add(new UnusedApkTrashItem(f));
        }

        // This local list shadows the field. It stays empty if cancellation was already requested,
        // and then the result returned at the end has no items.
        List<TrashItem> unusedApks = new ArrayList<>(this.unusedApks.size());
        List<AppItem> allApps;
        if (!this.cancelToken.isCancellationRequested()) {
            AppItemDaoImpl appItemDao = new AppItemDaoImpl();
            allApps = appItemDao.getAllBySystem(false);
            // A single probe whose package name is swapped for each APK; indexOf and contains
            // depend on AppItem.equals to match it against installed apps.
            AppItem appItem = new AppItem("","",false);
            Iterator<UnusedApkTrashItem> iterator = this.unusedApks.iterator();
            while (iterator.hasNext()) {
                UnusedApkTrashItem unusedApk = iterator.next();
                // Breaking here leaves the remaining files in the list without name, version or
                // package details, and they are still returned.
                if (cancelToken.isCancellationRequested()) {
                    break;
                }
                File file = unusedApk.file;
                PackageInfo packageInfo = this.packageManager.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    ApplicationInfo app = packageInfo.applicationInfo;
                    // Pointing sourceDir and publicSourceDir at the archive lets
                    // getApplicationLabel load the label from the APK file itself.
                    app.sourceDir = file.getAbsolutePath();
                    app.publicSourceDir = file.getAbsolutePath();
                    appItem.setPackageName(packageInfo.packageName);
                    int index = allApps.indexOf(appItem);
                    // A matching installed app supplies the stored name; otherwise the label comes
                    // from the archive.
                    unusedApk.name = index!=-1? allApps.get(index).getAppName() : this.packageManager.getApplicationLabel(app).toString();
                    unusedApk.versionCode = packageInfo.versionCode;
                    unusedApk.versionName = packageInfo.versionName;
                    unusedApk.packageName = app.packageName;
                    unusedApk.installed = allApps.contains(appItem);
                } else {
                    // Archives that fail to parse are removed from the field's list and never
                    // reported.
                    iterator.remove();
                }
            }
            for (UnusedApkTrashItem trashItem : this.unusedApks) {
                unusedApks.add(trashItem);
            }
            try {
                // Orders items by getName(). Any exception from the comparison is caught and
                // logged, and the items are still returned.
                Collections.sort(unusedApks, (Comparator<TrashItem>) new Comparator<TrashItem>() {
                    @Override
                    public int compare(TrashItem lhs, TrashItem rhs) {
                        return lhs.getName().compareTo(rhs.getName());
                    }
                });
            } catch (Exception e) {
                Timber.e(e, "sort");
            }
            Timber.d("end UnusedApkSearchModule");
            return new TrashSearchResult(unusedApks, TrashCategory.UNUSED_APKS);
        }
        return new TrashSearchResult(unusedApks, TrashCategory.UNUSED_APKS);
    }

}
