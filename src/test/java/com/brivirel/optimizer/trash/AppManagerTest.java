/*
 * Drives the app manager screen under Robolectric with three packages, one of them flagged as a
 * system app, each backed by an APK file whose byte count is the size the list should show. The
 * test waits for the adapter to bind, then checks the order and the size. It clicks a row and the
 * uninstall icon and reads the intents they start. Last, it removes one package and posts a change
 * event on the shared event bus so the list shrinks.
 */
package com.brivirel.optimizer.trash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.AppManagerActivity;
import com.brivirel.optimizer.appmanager.AppScanner;
import com.brivirel.optimizer.eventbus.EventBusHolder;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app manager lists the user's apps A-Z with their size, opens App info, asks to uninstall and drops a removed app. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Points sourceDir at a file of exactly size bytes under the temporary root, so a row's size
     * can be checked against that count. Unlike TrashFixture.install, it does not report the
     * package change, so the caller runs AppScanner.update once all apps are in place.
     */
    private void install(String pkg, String label, boolean system, int size) throws Exception {
        TrashFixture phone = new TrashFixture(tmp.getRoot());
        PackageInfo info = TrashFixture.packageInfo(pkg, label, 1);
        info.applicationInfo.sourceDir = phone.file("app/" + pkg + ".apk", size).getAbsolutePath();
        if (system) {
            info.applicationInfo.flags |= android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        }
        shadowOf(TrashFixture.context().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsUserAppsAndActsOnThem() throws Exception {
        install("com.example.zeta", "Zeta Notes", false, 8000);
        install("com.example.alpha", "alpha Cam", false, 4000);
        install("com.android.settings2", "Settings", true, 9000);
        AppScanner.update(TrashFixture.context());

        final Activity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().visible().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Waits for two rows, not three, because the system app is left out. It also waits for
        // position 1 to have a bound holder, because text() reads views straight from the holders.
        TrashFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null;
            }
        });
        // Expects case-insensitive order: plain character order would put "Zeta" (capital Z) ahead
        // of "alpha".
        assertEquals("alpha Cam", text(list, 0, R.id.tv_app_name));
        assertEquals("Zeta Notes", text(list, 1, R.id.tv_app_name));
        // The size shown is the 4000-byte APK given as sourceDir, formatted the same way the
        // screen formats it.
        assertEquals(SizeFormatter.toFormattedSize(activity, 4000).toString(), text(list, 0, R.id.tv_size));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.alpha", info.getDataString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_uninstall).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.zeta", delete.getDataString());

        // The package manager forgets the app first, and then the removal event is posted the way
        // the system broadcast would arrive. Idling the main looper lets the list's update run
        // before the count is read.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.zeta");
        EventBusHolder.getInstance().post(PackageChangedEvent.fromIntent(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.zeta"))));
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("alpha Cam", text(list, 0, R.id.tv_app_name));
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
