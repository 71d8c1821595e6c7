/*
 * Runs the launcher screen under Robolectric against the fake device figures that the core Device
 * helper registers before each test. The tests check the first-run accept flow, the dashboard
 * figures that follow from those device figures, and the storage health that the stats service
 * recomputes. Robolectric only records service starts, so the tests drain the queued start intents
 * themselves and drive the services they need by hand. Device.settle runs between steps so
 * background work and main-thread posts can finish.
 */
package com.brivirel.optimizer.core;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.FastBoostActivity;
import com.brivirel.optimizer.database.AppItemDaoImpl;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.stats.StatsService;
import com.brivirel.optimizer.tool.CoreBackgroundService;
import com.brivirel.optimizer.util.AbGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() throws Exception {
        // Resets the shared click gate first, since a gate left closed by an earlier test would
        // swallow the clicks below.
        Ui.enableClicks();
        // The device figures must be in place before launch, because the screen reads memory,
        // storage and battery as it starts.
        Device.setUp();
    }

    private static FastBoostActivity launch() {
        // Builds the activity from the package's own launcher intent, so it starts the way a tap
        // on the home-screen icon starts it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // visible() attaches the window, so views are laid out and performClick reaches them.
        return Robolectric.buildActivity(FastBoostActivity.class, launch).setup().visible().get();
    }

    private static String text(FastBoostActivity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent from the current layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunAcceptShowsDashboardWithDeviceFigures() throws Exception {
        FastBoostActivity activity = launch();
        // Before accepting, the pre-permission screen is shown and the dashboard's button does not
        // exist yet.
        assertNull(activity.findViewById(R.id.button));
        activity.findViewById(R.id.accept).performClick();
        // Accepting starts setup work off the main thread, and the assertions below need it
        // finished.
        Device.settle();

        AppPreferences prefs = AppPreferences.getInstance();
        assertTrue(prefs.isPrePermissionAccepted());
        assertFalse(prefs.isFirstLaunch());
        // The accepted first run counts as the first launch.
        assertEquals(1, prefs.getLaunchCount());
        assertTrue(prefs.isStartupSetupDone());
        assertFalse(new AppItemDaoImpl().getAll().isEmpty());
        assertNotEquals(AbGroup.NA, prefs.getNotificationsAbGroup());
        assertNotNull(activity.findViewById(R.id.button));
        assertEquals("50%", text(activity, R.id.pi_memory_percent));
        // A level of 80 on a scale of 100 from the sticky battery broadcast gives 80%.
        assertEquals("80%", text(activity, R.id.pi_battery_percent));
        // 500 free blocks out of 1000 registered blocks gives 50% used.
        assertEquals("50%", text(activity, R.id.pi_storage_percent));
        // 4 GB total minus 1 GB available leaves 3 GB used, shown against the 4 GB total.
        assertEquals("3 GB / 4 GB", text(activity, R.id.pi_memory_unit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_systemHealthValue).getVisibility());
        assertFalse(text(activity, R.id.tv_systemHealthValue).isEmpty());
        // Index 0 of getCompoundDrawables is the left drawable, so the battery label must carry an
        // icon on that side.
        assertNotNull(((TextView) activity.findViewById(R.id.pi_battery_unit)).getCompoundDrawables()[0]);
    }

    @Test
    public void firstRunAcceptRecalculatesStorageHealthAndStatsServiceStops() throws Exception {
        // A sentinel value that only a fresh calculation would replace.
        AppPreferences.getInstance().setStorageHealth(42);
        launch().findViewById(R.id.accept).performClick();
        Device.settle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<Intent> stats = new ArrayList<>();
        // Each getNextStartedService call removes one queued start, and null means the queue is
        // empty.
        for (Intent next; (next = app.getNextStartedService()) != null; ) {
            // Starts without a component get an empty name and so match neither branch.
            String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
            if (name.equals(CoreBackgroundService.class.getName())) {
                // Running the background service can queue further starts, which later turns of
                // this loop also pick up.
                Robolectric.buildService(CoreBackgroundService.class, next).create().startCommand(0, 1);
            } else if (name.equals(StatsService.class.getName())) {
                stats.add(next);
            }
        }
        assertEquals(2, stats.size());
        StatsService service = Robolectric.buildService(StatsService.class, stats.get(0)).create().startCommand(0, 1).get();
        // The second request goes to the same live instance with a higher start id, as repeat
        // starts reach a running service.
        service.onStartCommand(stats.get(1), 0, 2);
        // Settles at most 20 times; each settle sleeps 30 × 50 ms, so the wait is about 30 s
        // before the assertion reports a service that never stopped itself.
        for (int i = 0; i < 20 && !shadowOf(service).isStoppedBySelf(); i++) {
            Device.settle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNotEquals(42, AppPreferences.getInstance().getStorageHealth());
    }

    @Test
    public void storageHealthAfterTheStatsRunIsTheShareOfStorageNotTakenByTrash() throws Exception {
        // The system volume holds 1000 blocks of 4096 bytes; thumbnails take just under a quarter of
        // it, so three quarters count as healthy.
        File thumbnails = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".thumbnails");
        // mkdirs creates any missing parent folders, without which the write below would fail.
        thumbnails.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(thumbnails, "t1.jpg"))) {
            // 245 of the 1000 registered 4096-byte blocks is 24.5%, leaving 75.5%, which is stored
            // as the whole number 75.
            out.write(new byte[245 * 4096]);
        }
        launch().findViewById(R.id.accept).performClick();
        Device.settle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent stats = null;
        // Keeps the last StatsService start, because this test runs only one instance.
        for (Intent next; (next = app.getNextStartedService()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(StatsService.class.getName())) {
                stats = next;
            }
        }
        assertNotNull(stats);
        StatsService service = Robolectric.buildService(StatsService.class, stats).create().startCommand(0, 1).get();
        for (int i = 0; i < 20 && !shadowOf(service).isStoppedBySelf(); i++) {
            Device.settle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(75, AppPreferences.getInstance().getStorageHealth());
    }

    @Test
    public void acceptedUserGoesStraightToDashboard() throws Exception {
        AppPreferences.getInstance().setPrePermissionAccepted(true);
        FastBoostActivity activity = launch();
        // Runs what the launch posted to the main thread, since this test does not call
        // Device.settle.
        shadowOf(Looper.getMainLooper()).idle();
        // With acceptance already stored, the accept button never appears and the dashboard's
        // health view is shown directly.
        assertNull(activity.findViewById(R.id.accept));
        assertNotNull(activity.findViewById(R.id.hi_health));
    }
}
