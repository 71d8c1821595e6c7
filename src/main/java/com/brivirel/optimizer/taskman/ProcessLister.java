/*
 * Builds the list of running apps that a task manager can show or close, and kills the background
 * processes of chosen apps. getRunningApps gathers running processes, then started services, into
 * ProcessInfo entries. System-prefixed and ignored packages are dropped and protected entries are
 * marked with flags 1. Entries are then named from the stored app list or PackageManager and, on
 * request, given their summed PSS memory. killApps takes such entries and kills background
 * processes by package.
 */
package com.brivirel.optimizer.taskman;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Pair;

import com.brivirel.optimizer.appmanager.AppItem;
import com.brivirel.optimizer.database.AppItemDaoImpl;
import com.brivirel.optimizer.model.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Processes lister
 */
public final class ProcessLister
{

    /**
     * System services and the white-list filter, fetched once in the constructor and reused by
     * every call.
     */
    private ActivityManager activityManager;
    private PackageManager packageManager;
    private WhiteListFilter appFilter;

    public ProcessLister(Context context)
    {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        appFilter = WhiteListFilter.getInstance(context);
        packageManager = context.getPackageManager();
    }

    public final List<ProcessInfo> getRunningApps(boolean readMemory) // returns running processes and started services
    {
        Timber.d("trace1");

        List<ProcessInfo> procList = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null)
        {
            // get currently active processes
            for (ActivityManager.RunningAppProcessInfo rapi : appProcesses)
            {
                ProcessInfo procInfo = new ProcessInfo(rapi);
                String[] pkgList = rapi.pkgList;
                // System-prefixed or ignored packages never enter the list.
                if (appFilter.startsWithSystemPrefix(pkgList) || appFilter.isIgnoredPackage(pkgList)) // do not use system or ignored processes
                {
                    continue;
                }
                // flags 1 marks entries that must not be closed; everything else keeps the flags
                // set by ProcessInfo, which RamCleanIntentService counts as closable when it is 0.
                if (appFilter.isInProcessWhiteList(pkgList) || appFilter.anySystemApp(pkgList))
                {
                    procInfo.flags = 1;
                }
                else if ((rapi.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) && (rapi.importance <=
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE))
                {
                    procInfo.flags = 1;
                }

                // indexOf relies on ProcessInfo equality, so two records that compare equal merge
                // into one entry through unionInto.
                int idx = procList.indexOf(procInfo);
                if (idx != -1)
                { // merge with the process already in the list
                    ProcessInfo pInfo = procList.get(idx);
                    ProcessInfo.unionInto(pInfo, procInfo);
                }
                else
                {
                    procList.add(procInfo);
                }
            }
        }

        Timber.d("trace2");

        // At most 100 running services are returned by the system.
        List<ActivityManager.RunningServiceInfo> serviceInfoList = activityManager.getRunningServices(100);
        if (serviceInfoList != null)
        {
            //add services
            for (ActivityManager.RunningServiceInfo si : serviceInfoList)
            {
                // Only started services count; services merely bound are skipped.
                if (!si.started)
                    continue;

                // A nonzero restarting value means the service is waiting to be restarted rather
                // than running, so it is skipped.
                if (si.restarting > 0)
                {
                    continue;
                }

                ProcessInfo info = new ProcessInfo(si);
                String[] pkgName = new String[1];
                pkgName[0] = si.service.getPackageName();
                if (appFilter.startsWithSystemPrefix(pkgName) || appFilter.isIgnoredPackage(pkgName))
                {
                    continue;
                }

                if (appFilter.isInProcessWhiteList(pkgName) || appFilter.anySystemApp(pkgName))
                {
                    info.flags = 1;
                }
                else if (si.foreground)
                {
                    info.flags = 1;
                }

                // A service matching an existing entry is merged into it with intersectInto
                // instead of being added a second time.
                int idx = procList.lastIndexOf(info);
                if (idx != -1)
                {
                    ProcessInfo pInfo = procList.get(idx);
                    ProcessInfo.intersectInto(pInfo, info);
                }else
                {
                    procList.add(info);
                }
            }
        }




        List<AppItem> installedApps = new AppItemDaoImpl().getAll();
        // One probe AppItem is reused for every lookup; indexOf matches it against stored apps
        // through AppItem equality after its package name is set.
        AppItem temPkg = new AppItem("", "", false);
        for (ProcessInfo procInfo : procList)
        {
            List<String> pkgs = procInfo.packages;
            if (pkgs.isEmpty())
                continue;
            // The first package of an entry supplies its display name.
            String pkgName = pkgs.get(0);
            if (TextUtils.isEmpty(pkgName))
                continue;
            temPkg.setPackageName(pkgName);
            final int idx = installedApps.indexOf(temPkg);
            if (idx != -1)
            {
                procInfo.name = installedApps.get(idx).getAppName();
            }
            else
            {
                try
                {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                    procInfo.name = packageManager.getApplicationLabel(appInfo).toString();
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // An unknown package keeps whatever name the entry already had.
                    Timber.e(e, pkgName);
                }
            }
        }

        if (readMemory)
        {
            Timber.d("trace3");
            ArrayList<Pair<Integer, Integer>> mapping = new ArrayList<>();
            // Flattens all pids into one list so a single getProcessMemoryInfo call covers every
            // process, and keeps for each pid the index of the entry that owns it.
            for (int procIdx = 0; procIdx < procList.size(); ++procIdx)
            {
                ProcessInfo procInfo = procList.get(procIdx);
                for (Integer pid: procInfo.pids)
                {
                    mapping.add(new Pair<>(procIdx, pid));
                }
            }
            final int[] pids = new int[mapping.size()];
            for (int i = 0; i < mapping.size(); ++i)
            {
                pids[i] = mapping.get(i).second;
            }
            Timber.d("trace4");
            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
            Timber.d("trace5");
            // Results are matched to entries by position, so the i-th memory info belongs to the
            // i-th pid in mapping.
            for (int i = 0; memoryInfoArray != null && i < memoryInfoArray.length; ++i)
            {
                ProcessInfo procInfo = procList.get(mapping.get(i).first);
                // getTotalPss is in kilobytes, so multiplying by 1024 gives bytes; an entry with
                // pids of 12000 and 3000 kB ends up with 15,360,000 added to timestamp.
                int dm = memoryInfoArray[i].getTotalPss() * 1024;
                procInfo.timestamp += dm;
                Timber.d("procInfo pkg: %s, memory: %d", procInfo.packages.get(0), dm);
            }
        }
        Timber.d("trace6");

        return procList;
    }

    /**
     * killBackgroundProcesses only affects background processes, so an app in the foreground keeps
     * running.
     */
    public final void killApps(List<ProcessInfo> appsToClose) // kills background processes of every package in the list
    {
        for (ProcessInfo procInfo : appsToClose)
        {
            for (String pkg : procInfo.packages)
            {
                activityManager.killBackgroundProcesses(pkg);
            }
        }
    }
}
