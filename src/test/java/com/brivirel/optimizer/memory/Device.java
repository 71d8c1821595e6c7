/*
 * Builds a fake device for the memory tests through Robolectric's shadows: installed packages with
 * launcher activities and broadcast receivers, running processes with their memory, memory totals,
 * and screens that can be torn down. Its state is static and so outlives a single test. run() adds
 * to the process list and the pid-to-memory map, which the ProcessMemory shadow reads. open()
 * records controllers that close() destroys, and reset() clears the lists and process-wide
 * singletons. Tests call reset() before each test and close() after it.
 */
package com.brivirel.optimizer.memory;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sets the device up through Robolectric's shadows: installed apps, running processes with their
 * memory, and the memory totals.
 */
public final class Device {
    /**
     * Every process passed to run(), in call order; the whole list is handed to the shadow again
     * on each call.
     */
    static final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
    /**
     * Proportional set size in kB for each pid, filled by run().
     */
    static final Map<Integer, Integer> pssKb = new HashMap<>();

    /** Adds process memory, which Robolectric's ActivityManager does not report. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One entry for each requested pid, in the same order.
            Debug.MemoryInfo[] result = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                result[i] = new Debug.MemoryInfo();
                Integer kb = pssKb.get(pids[i]);
                // A pid never passed to run() reports 0; after run(pkg, 4001, 30), pid 4001
                // reports 30 × 1024 = 30720 kB in otherPss.
                result[i].otherPss = kb != null ? kb : 0;
            }
            return result;
        }
    }

    /**
     * Controllers of every screen opened since the last close().
     */
    static final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /** Starts the screen as the app does; close() ends it so it leaves the event bus. */
    static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setup() moves the screen through create, start and resume before it is returned.
        org.robolectric.android.controller.ActivityController<T> controller =
                org.robolectric.Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The next start request for the given service, skipping those for other services. */
    static Intent startedService(Class<?> service) {
        Intent started;
        do {
            // Each call removes one queued start, so starts for other services are consumed along
            // the way.
            started = shadowOf((android.app.Application) context()).getNextStartedService();
        } while (started != null && (started.getComponent() == null
                || !service.getName().equals(started.getComponent().getClassName())));
        if (started == null) {
            // Reached when the queue empties without a start for the given service.
            throw new AssertionError(service.getSimpleName() + " was not started");
        }
        return started;
    }

    static void close() {
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            // Pauses, stops and destroys in lifecycle order, since every controller came from
            // setup() and so was resumed.
            controller.pause().stop().destroy();
        }
        // Emptied so a later close() does not tear down the same screens twice.
        opened.clear();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void install(String pkg, String label, boolean launcher, String... broadcasts) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label goes into both name and nonLocalizedLabel; ApplicationInfo.loadLabel returns
        // nonLocalizedLabel when it is set.
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context().getPackageManager()).installPackage(info);
        if (launcher) {
            // The launcher activity is always named pkg + ".Main" and gets a MAIN/LAUNCHER filter,
            // so the app appears among launchable apps.
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        for (String action : broadcasts) {
            // Every action lands on one receiver per package, pkg + ".Receiver", and the
            // IfNotPresent call keeps repeated actions from adding a second receiver.
            ComponentName receiver = new ComponentName(pkg, pkg + ".Receiver");
            shadowOf(context().getPackageManager()).addReceiverIfNotPresent(receiver);
            shadowOf(context().getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(action));
        }
    }

    static void uninstall(String pkg) {
        ComponentName receiver = new ComponentName(pkg, pkg + ".Receiver");
        // Filters go first, then the receiver, then the package.
        shadowOf(context().getPackageManager()).clearIntentFilterForReceiver(receiver);
        shadowOf(context().getPackageManager()).removeReceiver(receiver);
        shadowOf(context().getPackageManager()).removePackage(pkg);
    }

    static void run(String pkg, int pid, int megabytes) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        // Cached importance marks the process as a background one; uid is 10000 plus the pid, so
        // pid 4001 gets uid 14001.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        info.uid = 10000 + pid;
        // Each call appends; the same pid given twice is listed twice, while the map keeps only
        // the last size.
        processes.add(info);
        pssKb.put(pid, megabytes * 1024);
        shadowOf(activityManager()).setProcesses(processes);
    }

    static void memory(long availBytes, long totalBytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = availBytes;
        info.totalMem = totalBytes;
        // Replaces any totals set earlier.
        shadowOf(activityManager()).setMemoryInfo(info);
    }

    /** Runs the main looper in 50 ms steps, letting background tasks finish, until the check holds. */
    static void settle(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 600 rounds of 50 ms on the looper clock plus 20 ms of real sleep, which is up to
        // 30 s of looper time and about 12 s of real waiting before the AssertionError.
        for (int i = 0; i < 600; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.call()) {
                return;
            }
            // The sleep gives background threads real time to finish and post their results.
            Thread.sleep(20);
        }
        throw new AssertionError("the screen did not settle");
    }

    static ActivityManager activityManager() {
        return (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Clears the shadows' lists, the process-wide filter and ButterKnife's click gate (left closed when
     * a test ends before its re-enable post runs) and a database connection a test left open, which
     * would carry over from the last test.
     */
    static void reset() throws Exception {
        processes.clear();
        pssKb.clear();
        // The private static field must be named instance; after a rename, getDeclaredField throws
        // NoSuchFieldException and every setUp that calls reset() fails.
        java.lang.reflect.Field instance = com.brivirel.optimizer.taskman.WhiteListFilter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field lets the next use build a fresh filter.
        instance.set(null, null);
        com.brivirel.optimizer.ClickDebounce.reset();
        com.brivirel.optimizer.database.DatabaseManager databases = com.brivirel.optimizer.database.DatabaseManager.getInstance();
        java.lang.reflect.Field database = databases.getClass().getDeclaredField("database");
        database.setAccessible(true);
        // Both private fields are cleared by reflection, so the manager no longer holds the
        // earlier connection or its open count.
        database.set(databases, null);
        java.lang.reflect.Field openCount = databases.getClass().getDeclaredField("openCount");
        openCount.setAccessible(true);
        openCount.setInt(databases, 0);
    }
}
