/*
 * Checks the emitter records that the notification initializer writes for installed launcher apps.
 * Two launcher apps are registered with Robolectric's shadow package manager, and a stored record
 * is planted for one of them before the initializer runs. The test then waits on the initializer's
 * task and reads the store back, so the asserts see the finished writes.
 */
package com.brivirel.optimizer.notify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivirel.optimizer.database.NotificationEmitterDaoImpl;
import com.brivirel.optimizer.model.NotificationEmitter;
import com.brivirel.optimizer.notification.NotificationInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EmitterRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers an activity for pkg and then attaches a MAIN/LAUNCHER intent filter to it, so a
     * query for launcher activities returns pkg. The component is added first because the filter
     * is attached to an existing activity.
     */
    private void addLauncherApp(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void newLauncherAppsGetASilentEmitterAndStoredOnesKeepTheirChoice() throws Exception {
        addLauncherApp("com.example.chat");
        // The record is saved before the initializer runs, and stays non-silent afterwards: an
        // existing choice is kept, while chat, which had no record, gets a silent one.
        new NotificationEmitterDaoImpl().save(new NotificationEmitter("com.example.kept", false));
        addLauncherApp("com.example.kept");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init() hands back a task, and the wait of up to ten seconds keeps the store reads below
        // from racing its writes.
        new NotificationInitializer(activity).init().waitForCompletion(10, TimeUnit.SECONDS);

        NotificationEmitterDaoImpl store = new NotificationEmitterDaoImpl();
        assertTrue(store.findByPackageName("com.example.chat").isSilent());
        assertFalse(store.findByPackageName("com.example.kept").isSilent());
        // The app under test's own package is expected to get no record at all.
        assertNull(store.findByPackageName(app.getPackageName()));
    }
}
