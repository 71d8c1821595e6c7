/*
 * Groups running Android processes or services under one uid, gathering their distinct package
 * names and pids. An instance is seeded from either a RunningAppProcessInfo or a
 * RunningServiceInfo. intersectInto and unionInto then fold another instance's packages and pids
 * into it without duplicates, combining flags with AND or OR. Equality and hashing use only the
 * uid, so any two entries sharing a uid compare equal.
 */
package com.brivirel.optimizer.model;

import android.app.ActivityManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ProcessInfo {
    public ActivityManager.RunningAppProcessInfo processInfo;
    public ActivityManager.RunningServiceInfo serviceInfo;
    public String name;
    public List<String> packages;
    public List<Integer> pids;
    public int flags = 0;
    public long timestamp;
    private int uid;

    public ProcessInfo(ActivityManager.RunningAppProcessInfo runningAppProcessInfo) {
        packages = new ArrayList<>();
        pids = new ArrayList<>();
        processInfo = runningAppProcessInfo;
        // Duplicates in pkgList are dropped; a null or empty list leaves packages empty while the
        // pid is still recorded.
        if (processInfo.pkgList != null && processInfo.pkgList.length > 0) {
            for (String str : processInfo.pkgList) {
                if (!packages.contains(str)) {
                    packages.add(str);
                }
            }
        }
        pids.add(processInfo.pid);
        uid = runningAppProcessInfo.uid;
    }

    public ProcessInfo(ActivityManager.RunningServiceInfo runningServiceInfo) {
        packages = new ArrayList<>();
        pids = new ArrayList<>();
        serviceInfo = runningServiceInfo;
        String packageName = serviceInfo.service.getPackageName();
        // A service with an empty package name adds no package but still records its pid and uid.
        if (!TextUtils.isEmpty(packageName)) {
            packages.add(packageName);
        }
        pids.add(serviceInfo.pid);
        uid = runningServiceInfo.uid;
    }

    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof ProcessInfo) && uid == ((ProcessInfo) obj).uid);
    }

    public final int hashCode() {
        return uid;
    }

    public final String toString() {
        return "ProcInfo{mUid=" + uid + ", mName='" + name + '\'' + ", mPackages=" + packages + '}';
    }

    public static void intersectInto(ProcessInfo destInfo, ProcessInfo srcInfo) {
        // Unlike unionInto, this also replaces dest's serviceInfo with the source's, even when the
        // source has none.
        destInfo.serviceInfo = srcInfo.serviceInfo;
        List<String> destPackages = destInfo.packages;
        for (String packageName : srcInfo.packages) {
            if (!destPackages.contains(packageName)) {
                destPackages.add(packageName);
            }
        }
        List<Integer> destPids = destInfo.pids;
        for (Integer pid : srcInfo.pids) {
            if (!destPids.contains(pid)) {
                destPids.add(pid);
            }
        }
        // flags is kept as 0 or 1: the result is 1 only when the AND equals 1, so 1 and 1 give 1,
        // while 1 and 0 give 0.
        destInfo.flags = (destInfo.flags & srcInfo.flags) == 1 ? 1 : 0;
    }

    public static void unionInto(ProcessInfo destInfo, ProcessInfo srcInfo) {
        List<String> destPackages = destInfo.packages;
        for (String packageName : srcInfo.packages) {
            if (!destPackages.contains(packageName)) {
                destPackages.add(packageName);
            }
        }
        List<Integer> destPids = destInfo.pids;
        for (Integer pid : srcInfo.pids) {
            if (!destPids.contains(pid)) {
                destPids.add(pid);
            }
        }
        // OR of the two flags mapped to 0 or 1: 1 and 0 give 1, and 0 and 0 give 0.
        destInfo.flags = (destInfo.flags | srcInfo.flags) == 1 ? 1 : 0;
    }
}
