/*
 * Plays through the clean-after-install flow. Two APKs of the same package sit in Download:
 * version 7 at 2 MiB and version 6 at the default 3000 bytes, and version 7 of the app is
 * installed. The package-added event starts the check service, whose run must open exactly one
 * dialog. The dialog is built from that intent and its texts are checked. Its button first deletes
 * the version-7 APK and then, relabelled, opens the storage screen and finishes.
 */
package com.brivirel.optimizer.trash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.CleanApkAfterInstallActivity;
import com.brivirel.optimizer.activity.TrashActivity;
import com.brivirel.optimizer.clean.CleanApkAfterInstallService;
import com.brivirel.optimizer.eventbus.PackageChangedEvent;
import com.brivirel.optimizer.util.SizeFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After an install from an APK on storage, the dialog offers that APK, Clean deletes it, Scan opens the storage screen. */
@RunWith(RobolectricTestRunner.class)
public class CleanApkAfterInstallTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void installedAppsApkIsOfferedAndDeleted() throws Exception {
        TrashFixture phone = new TrashFixture(tmp.newFolder("sdcard"));
        final File apk = phone.apk("Download/game.apk", "com.example.game", "Game Installer", 7, 2 * TrashFixture.MIB);
        phone.apk("Download/game-old.apk", "com.example.game", "Game Installer", 6);
        TrashFixture.install("com.example.game", "Example Game", 7, false);
        final Application app = (Application) TrashFixture.context();

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        // startCheck only queues a service intent. The loop below skips any other started services
        // until it finds the one for the check service, which is then run by hand.
        CleanApkAfterInstallService.startCheck(PackageChangedEvent.fromIntent(added), app);
        Intent check = shadowOf(app).getNextStartedService();
        while (check.getComponent() == null || !CleanApkAfterInstallService.class.getName().equals(check.getComponent().getClassName())) {
            check = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(CleanApkAfterInstallService.class, check).create().startCommand(0, 1);
        TrashFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanApkAfterInstallActivity.class.getName(), dialog.getComponent().getClassName());
        // Exactly one activity start is expected from the check.
        assertNull(shadowOf(app).getNextStartedActivity());

        Activity activity = Robolectric.buildActivity(CleanApkAfterInstallActivity.class, dialog).setup().get();
        String size = SizeFormatter.toFormattedSize(activity, 2 * TrashFixture.MIB).toString();
        // The label comes from the installed app, not from the APK's own label "Game Installer".
        assertEquals(activity.getString(R.string.apk_clean_app_installed, "Example Game"), text(activity, R.id.tv_installed));
        // Only the 2 MiB version-7 file is counted. The version-6 file is left out of the size and
        // stays on disk, as checked below.
        assertEquals(activity.getString(R.string.apk_clean_will_free, size), text(activity, R.id.tv_can_be_cleaned));

        Button clean = (Button) activity.findViewById(R.id.btn_clean);
        TrashFixture.click(clean);
        TrashFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !apk.exists();
            }
        });
        assertTrue(new File(phone.root, "Download/game-old.apk").exists());
        // Idles the main looper for up to three seconds so the button can change to Scan before
        // its label is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.scan), clean.getText().toString());

        // The same button now opens the storage screen and closes the dialog.
        TrashFixture.click(clean);
        assertEquals(TrashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
