/*
 * Reads installed apps from PackageManager for two uses. loadAppSizes builds AppItem2 entries with
 * APK sizes for user apps. update and handlePackageChange keep the AppItem table in line with what
 * is installed: update rewrites it from a full scan, while handlePackageChange patches single rows
 * from package broadcasts. Both carry the stored row id over to the new item for the same package.
 */
package com.brivirel.optimizer.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brivirel.optimizer.database.AppItemDao;
import com.brivirel.optimizer.database.AppItemDaoImpl;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.PauseEvent;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppScanner {
    private final Context context;

    public AppScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * True when StorageUtils reports two or more volumes; a single volume gives false.
     */
    public boolean isExternalStorageUsable() {
        return StorageUtils.listVolumes().size() > 1;
    }

    /**
     * Uses the passed context, not the field, both for PackageManager and for this app's own
     * package name.
     */
    public List<AppItem2> loadAppSizes(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppItem2> result = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // System apps and this app itself are left out of the result.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || context.getPackageName().equals(info.packageName)) {
                continue;
            }
            AppItem2 item = new AppItem2(String.valueOf(info.loadLabel(pm)),
                    (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0, info.packageName);
            // File.length gives the APK size in bytes, and 0 if the file does not exist.
            if (info.sourceDir != null) {
                item.codeSize = new File(info.sourceDir).length();
            }
            // installLocation AUTO or PREFER_EXTERNAL sets onExternalStorage; a package that
            // vanished since the list was read leaves it false and is still added.
            try {
                PackageInfo packageInfo = pm.getPackageInfo(info.packageName, 0);
                item.onExternalStorage = packageInfo.installLocation == PackageInfo.INSTALL_LOCATION_AUTO
                        || packageInfo.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Fills the AppItem table with every installed app and drops rows of apps that are gone.
     */
    public static void update(Context context) {
        PackageManager pm = context.getPackageManager();
        AppItemDao dao = new AppItemDaoImpl();
        // Rows read before the scan, used both to carry ids over and to find packages that are
        // gone.
        List<AppItem> stored = dao.getAll();
        List<AppItem> installed = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            AppItem item = new AppItem(info.packageName, String.valueOf(info.loadLabel(pm)),
                    (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            // indexOf matches by package name through AppItem.equals, so each installed app is
            // compared against the stored rows one by one.
            int index = stored.indexOf(item);
            if (index != -1) {
                item.setId(stored.get(index).getId());
            }
            installed.add(item);
        }
        // Every installed app, system ones included, is saved before stale rows are removed.
        dao.saveAll(installed);
        for (AppItem item : stored) {
            // Stored rows whose package no longer appears in the scan are deleted by package name.
            if (!installed.contains(item)) {
                dao.deleteByPackageName(item.getPackageName());
            }
        }
        AppPreferences.getInstance().setNonSystemAppScanEnd(true);
        EventBusHolder.getInstance().post(new PauseEvent());
    }

    public static void handlePackageChange(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String action = intent.getAction();
        // For package broadcasts the scheme-specific part of the data URI is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        AppItemDao dao = new AppItemDaoImpl();
        // An app update also sends PACKAGE_REMOVED with EXTRA_REPLACING true; that case is skipped
        // so the row is kept and refreshed by the ADDED or REPLACED broadcast that follows.
        if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action)
                || (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))) {
            dao.deleteByPackageName(packageName);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            PackageManager pm = context.getPackageManager();
            // NameNotFoundException means the package is gone again, and the change is then
            // ignored.
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                AppItem item = new AppItem(packageName, String.valueOf(info.loadLabel(pm)),
                        (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                AppItem old = dao.findByPackageName(packageName);
                if (old != null) {
                    item.setId(old.getId());
                }
                dao.save(item);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }
}
