/*
 * Runs the daily scan service against storage holding 110 MiB of trash for one installed game: a
 * 50 MiB APK and a 60 MiB cache file, both sparse. The storage also holds a small APK of an app
 * that is not installed. Each test writes the two settings, starts the service with the alarm
 * intent and waits for its notification. It then checks the notification's title and which files
 * remain.
 */
package com.brivirel.optimizer.trash;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivirel.optimizer.R;

import com.brivirel.optimizer.clean.AutoTrashCleanService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily scan cleans or only notifies, as the settings say. */
@RunWith(RobolectricTestRunner.class)
public class AutoTrashCleanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private TrashFixture phone;
    private File cache;
    private File apk;
    private File notInstalledApk;

    @Before
    public void setUp() throws Exception {
        phone = new TrashFixture(tmp.newFolder("sdcard"));
        TrashFixture.install("com.example.game", "Example Game", 7, false);
        apk = phone.apk("Download/game.apk", "com.example.game", "Game Installer", 7, 50L * TrashFixture.MIB);
        // Together with the APK this comes to 110 MiB, above the 100 MB limit that the first
        // test's name refers to.
        cache = phone.sparse("Android/data/com.example.game/cache/blob.bin", 60L * TrashFixture.MIB);
        notInstalledApk = phone.apk("Download/other.apk", "com.example.other", "Other App", 1);
    }

    /**
     * The title lives in the notification's RemoteViews, so they are applied to a throwaway
     * FrameLayout and the primary text is read from the result. Only the first notification is
     * looked at.
     */
    private static String title(ShadowNotificationManager notifications) {
        Context context = TrashFixture.context();
        View shown = notifications.getAllNotifications().get(0).contentView.apply(context, new FrameLayout(context));
        return ((TextView) shown.findViewById(R.id.tv_notification_primary)).getText().toString();
    }

    private ShadowNotificationManager runScan(String cleanMode, String notifyLevel) throws Exception {
        Context context = TrashFixture.context();
        // commit() writes synchronously, so the service sees both values as soon as it starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("key_auto_clean_mode", cleanMode).putString("key_notify_level", notifyLevel).commit();
        final ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Intent alarm = new Intent(context, AutoTrashCleanService.class).setAction("mMultiIntent");
        Robolectric.buildService(AutoTrashCleanService.class, alarm).create().startCommand(0, 1);
        TrashFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notifications.size() > 0;
            }
        });
        return notifications;
    }

    @Test
    public void cleanOver100MbDeletesTrashButNotApksOfAppsNotInstalled() throws Exception {
        ShadowNotificationManager notifications = runScan("1", "0");
        assertEquals(TrashFixture.context().getString(R.string.n_t_trash_cleaned), title(notifications));
        // Deletion can finish after the notification is posted, so the test waits for the APK to
        // go before checking the cache.
        TrashFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !apk.exists();
            }
        });
        assertFalse(cache.exists());
        // An APK whose app is not on the phone is not part of this clean.
        assertTrue(notInstalledApk.exists());
    }

    @Test
    public void notifyOnlyKeepsTheFiles() throws Exception {
        ShadowNotificationManager notifications = runScan("0", "1");
        assertEquals(1, notifications.size());
        assertEquals(TrashFixture.context().getString(R.string.n_t_trash_is_over), title(notifications));
        // Gives any background delete time to run before the files are checked.
        Thread.sleep(200);
        assertTrue(apk.exists());
        assertTrue(cache.exists());
    }
}
