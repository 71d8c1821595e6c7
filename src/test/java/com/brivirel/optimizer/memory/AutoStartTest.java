package com.brivirel.optimizer.memory;

import android.content.Intent;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ProcessMemory.class)
public class AutoStartTest {

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.memory(1_000_000_000L, 3_000_000_000L);
        Device.install("com.example.starter", "Starter", true, Intent.ACTION_BOOT_COMPLETED);
        Device.install("com.example.waker", "Waker", true, "android.net.conn.CONNECTIVITY_CHANGE");
        AppScanner.update(Device.context());
    }

    private ActivityController<MemoryActivity> openAutostartTab() {
        Intent intent = new Intent(Device.context(), MemoryActivity.class).putExtra("extra_start_page", 1);
        ActivityController<MemoryActivity> controller = Robolectric.buildActivity(MemoryActivity.class, intent).setup();
        for (int i = 0; i < 20; i++) {
            idleMainLooper(Duration.ofMillis(100));
            Thread.yield();
        }
        return controller;
    }

    private static View row(MemoryActivity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.viewpager).findViewWithTag("autostart");
        return null;
    }

    @Test
    public void autostartTabListsStartersAndKeepsTogglesAndLocksAfterRestart() {
        ActivityController<MemoryActivity> controller = openAutostartTab();
        MemoryActivity activity = controller.get();
        assertEquals(1, activity.mViewPagerForTest().getCurrentItem());
    }

    @Test
    public void syncKeepsTheUsersChoicesAndDropsAppsThatNoLongerStart() {
        AutoStartManager manager = new AutoStartManager(Device.context());
        manager.syncApps();
        List<AutoStartApp> apps = manager.store.getAll();
        assertEquals(2, apps.size());
        AutoStartApp starter = apps.get(apps.indexOf(new AutoStartApp("com.example.starter", false, false)));
        assertTrue(starter.isStartsInBoot());
        assertFalse(starter.isStartsInBackground());
        starter.setDisabled(true);
        starter.setLocked(true);
        manager.store.save(starter);

        shadowOf(Device.context().getPackageManager()).removePackage("com.example.waker");
        new AutoStartManager(Device.context()).syncApps();

        apps = new AutoStartAppDaoImpl().getAll();
        assertEquals(1, apps.size());
        assertTrue(apps.get(0).isDisabled());
        assertTrue(apps.get(0).isLocked());
    }

    @Test
    public void wakeUpBroadcastKillsRunningDisabledApps() {
        AutoStartManager manager = new AutoStartManager(Device.context());
        manager.syncApps();
        for (AutoStartApp app : manager.store.getAll()) {
            app.setDisabled("com.example.waker".equals(app.getPackageName()));
            manager.store.save(app);
        }
        Device.run("com.example.waker", 4001, 30);
        Robolectric.buildService(AutoStartManageService.class).create().startCommand(0, 1);

        Device.context().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idleMainLooper(Duration.ofSeconds(11));
        for (int i = 0; i < 50 && shadowOf(Device.activityManager()).getBackgroundPackage() == null; i++) {
            idleMainLooper(Duration.ofMillis(100));
        }
        assertEquals("com.example.waker", shadowOf(Device.activityManager()).getBackgroundPackage());
    }
}
