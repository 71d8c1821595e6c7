/*
 * Checks autostart management on a device built with the memory Device helper: two launcher apps,
 * one receiving boot completion and one receiving connectivity changes. On the memory screen's
 * autostart tab, a lock or toggle must survive a restart. AutoStartManager.syncApps must keep
 * stored choices and drop apps that no longer start. After boot, the manage service must kill
 * running apps marked disabled. setUp clears the helper's static state and tearDown destroys
 * opened screens, because both would otherwise leak into the next test.
 */
package com.brivirel.optimizer.memory;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.MemoryActivity;
import com.brivirel.optimizer.appmanager.AppScanner;
import com.brivirel.optimizer.autostart.AutoStartApp;
import com.brivirel.optimizer.autostart.AutoStartManageService;
import com.brivirel.optimizer.autostart.AutoStartManager;
import com.brivirel.optimizer.database.AutoStartAppDaoImpl;
import com.brivirel.optimizer.fragment.MemoryAutoStartFragment;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ProcessMemory supplies per-process memory. The tall w360dp-h900dp screen keeps every row of the
 * list laid out, so getChildAt can reach each row by index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ProcessMemory.class, qualifiers = "w360dp-h900dp")
public class AutoStartTest {
    @After
    public void tearDown() {
        Device.close();
    }


    @Before
    public void setUp() throws Exception {
        Device.reset();
        // Sets 1 GB available out of 3 GB total.
        Device.memory(1_000_000_000L, 3_000_000_000L);
        Device.install("com.example.starter", "Starter", true, Intent.ACTION_BOOT_COMPLETED);
        Device.install("com.example.waker", "Waker", true, "android.net.conn.CONNECTIVITY_CHANGE");
        // Scans after the installs, so the app list includes both packages.
        AppScanner.update(Device.context());
    }

    private static RecyclerView autostartList(MemoryActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MemoryAutoStartFragment) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        // Fails the test with a plain message when the memory screen has no autostart tab.
        throw new AssertionError("no autostart tab");
    }

    private static MemoryActivity openAutostartTab(final int rows) throws Exception {
        // Start page 1 opens the screen on the tab that autostartList finds.
        Intent intent = new Intent(Device.context(), MemoryActivity.class).putExtra("extra_start_page", 1);
        final MemoryActivity activity = Device.open(MemoryActivity.class, intent);
        // The list fills in the background, so this waits for the expected row count and a bound
        // app name in row 1.
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                return autostartList(activity).getChildCount() == rows
                        && text(autostartList(activity).getChildAt(1), R.id.tv_auto_start_app_name).length() > 0;
            }
        });
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void autostartTabKeepsTogglesAndLocksAfterRestart() throws Exception {
        // Three rows: the Allowed header and one row for each app.
        MemoryActivity activity = openAutostartTab(3);
        RecyclerView list = autostartList(activity);
        assertEquals("Allowed", text(list.getChildAt(0), R.id.tv_header));
        assertEquals("Starter", text(list.getChildAt(1), R.id.tv_auto_start_app_name));
        assertEquals("startup", text(list.getChildAt(1), R.id.tv_auto_start_mode));
        assertEquals("Waker", text(list.getChildAt(2), R.id.tv_auto_start_app_name));
        // A lock tap on Waker's row and a tick-box tap on Starter's row. After the restart, the
        // assertions show Waker kept under Allowed with its tick box hidden, and Starter moved
        // under Disabled with its box clear.
        list.getChildAt(2).findViewById(R.id.iv_lock).performClick();
        list.getChildAt(1).findViewById(R.id.cb_lock).performClick();
        // Finishing and reopening makes the second screen read the choices back from storage
        // rather than from the first screen's views.
        activity.finish();

        // Four rows now: the Allowed header, Waker, the Disabled header and Starter.
        list = autostartList(openAutostartTab(4));
        assertEquals("Waker", text(list.getChildAt(1), R.id.tv_auto_start_app_name));
        assertNotEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.cb_lock).getVisibility());
        assertEquals("Disabled", text(list.getChildAt(2), R.id.tv_header));
        assertEquals("Starter", text(list.getChildAt(3), R.id.tv_auto_start_app_name));
        assertFalse(((CheckBox) list.getChildAt(3).findViewById(R.id.cb_lock)).isChecked());
    }

    @Test
    public void syncKeepsTheUsersChoicesAndDropsAppsThatNoLongerStart() {
        AutoStartManager manager = new AutoStartManager(Device.context());
        // The first sync stores one row for each of the two installed apps with receivers.
        manager.syncApps();
        List<AutoStartApp> apps = manager.store.getAll();
        assertEquals(2, apps.size());
        // The row is found through indexOf, and so through AutoStartApp.equals, not by its
        // position.
        AutoStartApp starter = apps.get(apps.indexOf(new AutoStartApp("com.example.starter", false, false)));
        // Starter only receives boot completion, so it starts at boot and not in the background.
        assertTrue(starter.isStartsInBoot());
        assertFalse(starter.isStartsInBackground());
        starter.setDisabled(true);
        starter.setLocked(true);
        manager.store.save(starter);

        Device.uninstall("com.example.waker");
        // A fresh manager syncs after Waker is gone, so nothing held by the first manager takes
        // part.
        new AutoStartManager(Device.context()).syncApps();

        // Reads back through a new DAO, straight from the database.
        apps = new AutoStartAppDaoImpl().getAll();
        assertEquals(1, apps.size());
        assertTrue(apps.get(0).isDisabled());
        assertTrue(apps.get(0).isLocked());
    }

    @Test
    public void afterBootTheServiceKillsRunningDisabledAppsOnWakeUpAndAfterTheBootDelay() throws Exception {
        AutoStartManager manager = new AutoStartManager(Device.context());
        manager.syncApps();
        for (AutoStartApp app : manager.store.getAll()) {
            app.setDisabled(true);
            manager.store.save(app);
        }
        // Both apps run as cached processes of 30 MB each, with pids 4001 and 4002.
        Device.run("com.example.waker", 4001, 30);
        Device.run("com.example.starter", 4002, 30);
        Device.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Lets the boot broadcast reach its receiver, which queues the manage service's start.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Runs the queued AutoStartManageService start by hand, since Robolectric only records it.
        Robolectric.buildService(AutoStartManageService.class, Device.startedService(AutoStartManageService.class)).create().startCommand(0, 1);

        // The connectivity change is the broadcast Waker's receiver listens for, and the first
        // kill must hit Waker.
        Device.context().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                // getBackgroundPackage holds the last package passed to killBackgroundProcesses,
                // so a non-null value means a kill has happened.
                return shadowOf(Device.activityManager()).getBackgroundPackage() != null;
            }
        });
        assertEquals("com.example.waker", shadowOf(Device.activityManager()).getBackgroundPackage());
        // Starter is killed later, once the boot delay has passed on the looper clock, which
        // settle advances by up to 30 s.
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                return "com.example.starter".equals(shadowOf(Device.activityManager()).getBackgroundPackage());
            }
        });
    }
}
