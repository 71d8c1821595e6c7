/*
 * Finds installed apps that can be started by boot or by the wakeUpActions broadcasts, mirrors
 * them into the AutoStartAppDao store, and kills running processes whose packages are in a given
 * list. queryAutoStartApps asks PackageManager for the receivers and services of BOOT_COMPLETED
 * and of each wake-up action. It drops packages the WhiteListFilter excludes and merges duplicates
 * by package name. syncApps writes that scan over the stored rows and deletes rows for packages no
 * longer found. removeUnlistedApps is the kill step the service calls with lists read from the
 * store.
 */
package com.brivirel.optimizer.autostart;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.brivirel.optimizer.database.AutoStartAppDao;
import com.brivirel.optimizer.database.AutoStartAppDaoImpl;
import com.brivirel.optimizer.model.ProcessInfo;
import com.brivirel.optimizer.taskman.ProcessLister;
import com.brivirel.optimizer.taskman.WhiteListFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public final class AutoStartManager {

    public final Context context;
    public AutoStartAppDao store;

    /**
     * The same array drives the scan's background flag and the service's receiver, so adding an
     * action changes both.
     */
    public static final String[] wakeUpActions = new String[]{
        "android.net.wifi.WIFI_STATE_CHANGED",
        "android.net.conn.CONNECTIVITY_CHANGE",
        "android.net.wifi.STATE_CHANGE",
        "android.intent.action.MEDIA_EJECT",
        "android.intent.action.USER_PRESENT",
        "android.intent.action.PHONE_STATE",
        "android.intent.action.PACKAGE_ADDED",
        "android.intent.action.MEDIA_MOUNTED",
        "android.intent.action.MEDIA_REMOVED",
        "android.intent.action.MEDIA_CHECKING",
        "android.intent.action.PACKAGE_REPLACED",
        "android.intent.action.NEW_OUTGOING_CALL",
        "android.bluetooth.adapter.action.STATE_CHANGED"
    };

    public AutoStartManager(Context context) {
        // Keeps the application context, so a service or activity passed in is not held by the
        // manager.
        this.context = context.getApplicationContext();

        // Public and non-final; the service reads it directly to get the lists it passes to
        // removeUnlistedApps.
        store = new AutoStartAppDaoImpl();
    }

    /**
     * Matches by package name, so an existing row keeps its id and its disabled and locked flags;
     * only the two start flags are overwritten. Example: scan {a, b} and store {b, c} give b
     * updated, a inserted and c deleted.
     */
    public final void syncApps() {
        final List<AutoStartApp> appsFromOS = queryAutoStartApps();
        final List<AutoStartApp> storedApps = getStoredApps();

        for (AutoStartApp app : appsFromOS) {
            final int indexInStoredApps = storedApps.indexOf(app);
            if (indexInStoredApps != -1) {
                final AutoStartApp storedApp = storedApps.get(indexInStoredApps);

                storedApp.setStartsInBackground(app.isStartsInBackground());
                storedApp.setStartsInBoot(app.isStartsInBoot());

                // Saving the stored object carries its id and the flags the user set.
                store.save(storedApp);
            } else {
                store.save(app);
            }
        }

        // Re-reading includes the rows just inserted; they are all in appsFromOS, so none is
        // deleted.
        final List<AutoStartApp> storedAppsForRemoving = getStoredApps();
        for (AutoStartApp app : storedAppsForRemoving) {
            if (!appsFromOS.contains(app)) {
                store.deleteByPackageName(app.getPackageName());
            }
        }
    }

    // Kills the running apps whose package is contained in the given list.
    final void removeUnlistedApps(List<AutoStartApp> allowedApps) {
        // Each running process is matched by the first entry of its packages list only, which must
        // not be empty.
        final ProcessLister lister = new ProcessLister(context);
        final List<ProcessInfo> runningApps = lister.getRunningApps(true);
        // One reusable probe object avoids allocating per process; only its package name matters
        // to equals.
        final AutoStartApp appForEquality = new AutoStartApp();

        final Iterator<ProcessInfo> iterator = runningApps.iterator();
        while (iterator.hasNext()) {
            final ProcessInfo app = iterator.next();
            appForEquality.setPackageName(app.packages.get(0));

            final int indexInAllowedApps = allowedApps.indexOf(appForEquality);
            if (indexInAllowedApps == -1) {
                // Removing through the iterator filters the list in place without a
                // ConcurrentModificationException; what stays is the kill list.
                iterator.remove();
            }
        }

        // killApps is called only when at least one running app matched.
        if (!runningApps.isEmpty()) {
            Timber.d("sentenced to death : %s", runningApps.toString());
            lister.killApps(runningApps);
        }
    }

    private List<AutoStartApp> getStoredApps() {
        return store.getAll();
    }

    public final List<AutoStartApp> queryAutoStartApps() {
        final WhiteListFilter whiteListFilter = WhiteListFilter.getInstance(context);
        // The filter methods take a String array, so one single-slot array is reused and
        // overwritten for each entry.
        final String[] packageNameArgument = new String[1];

        final AutoStartApp appForEquality = new AutoStartApp();

        List<AutoStartApp> resultApps = new ArrayList<AutoStartApp>();

        final PackageManager packageManager = context.getPackageManager();
        final Intent bootIntent = new Intent(Intent.ACTION_BOOT_COMPLETED);

        // Receivers and services go into one list, so a package counts once whichever component
        // type it declares.
        List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(bootIntent, 0);
        resolveInfoList.addAll(packageManager.queryIntentServices(bootIntent, 0));

        for (ResolveInfo resolveInfo : resolveInfoList) {

            // Falls back from resolvePackageName to activityInfo, which receivers fill, and then
            // to serviceInfo, which services fill.
            String packageName = resolveInfo.resolvePackageName;

            if (TextUtils.isEmpty(packageName)) {
                if (resolveInfo.activityInfo != null) {
                    packageName = resolveInfo.activityInfo.packageName;
                }
            }
            if (TextUtils.isEmpty(packageName)) {
                if (resolveInfo.serviceInfo != null) {
                    packageName = resolveInfo.serviceInfo.packageName;
                }
            }

            // An entry with no package name throws and aborts the whole scan.
            if (TextUtils.isEmpty(packageName)) {
                throw new RuntimeException("packageName should not be null");
            } else {
                if (!TextUtils.isEmpty(packageName)) {
                    packageNameArgument[0] = packageName;
                    // Keeps a package only if it is in neither the boot nor the process white
                    // list, is not a system app and has no system prefix.
                    if (!whiteListFilter.isInBootWhiteList(packageNameArgument) &&
                            !whiteListFilter.isInProcessWhiteList(packageNameArgument) &&
                            !whiteListFilter.isSystemApp(packageName) &&
                            !whiteListFilter.startsWithSystemPrefix(packageNameArgument)) {

                        appForEquality.setPackageName(packageName);
                        // A package with both a boot receiver and a boot service is added once, as
                        // boot-only.
                        if (!resultApps.contains(appForEquality)) {
                            final AutoStartApp appInfo = new AutoStartApp(packageName, false, true);
                            resultApps.add(appInfo);
                        }
                    }
                }
            }
        }

        // Clearing reuses the list, so boot entries are not counted again as background ones.
        resolveInfoList.clear();

        // Each action queries both receivers and services, so one package may appear many times;
        // the merge below collapses them.
        for (String action : wakeUpActions) {
            final Intent intent = new Intent(action);
            resolveInfoList.addAll(packageManager.queryBroadcastReceivers(intent, 0));
            resolveInfoList.addAll(packageManager.queryIntentServices(intent, 0));
        }

        int indexForAdd;

        for (ResolveInfo resolveInfo : resolveInfoList) {

            String packageName = resolveInfo.resolvePackageName;

            if (TextUtils.isEmpty(packageName)) {
                if (resolveInfo.activityInfo != null) {
                    packageName = resolveInfo.activityInfo.packageName;
                }
            }
            if (TextUtils.isEmpty(packageName)) {
                if (resolveInfo.serviceInfo != null) {
                    packageName = resolveInfo.serviceInfo.packageName;
                }
            }

            if (TextUtils.isEmpty(packageName)) {
                throw new RuntimeException("packageName should not be null");
            } else {
                if (!TextUtils.isEmpty(packageName)) {
                    packageNameArgument[0] = packageName;
                    if (!whiteListFilter.isInBootWhiteList(packageNameArgument) &&
                            !whiteListFilter.isInProcessWhiteList(packageNameArgument) &&
                            !whiteListFilter.isSystemApp(packageName) &&
                            !whiteListFilter.startsWithSystemPrefix(packageNameArgument)) {

                        appForEquality.setPackageName(packageName);
                        // Example: p was added in the boot pass as (false, true); a
                        // CONNECTIVITY_CHANGE receiver then sets background, giving (true, true).
                        // A package found only here is added as (true, false).
                        indexForAdd = resultApps.indexOf(appForEquality);
                        if (indexForAdd == -1) {
                            final AutoStartApp appInfo = new AutoStartApp(packageName, true, false);
                            resultApps.add(appInfo);
                        } else {
                            resultApps.get(indexForAdd).setStartsInBackground(true);
                        }
                    }
                }
            }
        }

        // Boot-capable packages come first in discovery order, then background-only ones.
        return resultApps;
    }
}
