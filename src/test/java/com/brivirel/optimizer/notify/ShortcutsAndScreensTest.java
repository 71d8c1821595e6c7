/*
 * Covers the launcher shortcut broadcasts, the accelerate screen and the developer screen. The
 * shortcut tests read the broadcasts Robolectric recorded on the application and pick the newest
 * one with a given action. The accelerate test fixes a memory reading, waits on the activity's
 * private boost task and then checks what it shows. The developer test shows a notification chosen
 * in a spinner and finds it by its request code.
 */
package com.brivirel.optimizer.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.AccelerateActivity;
import com.brivirel.optimizer.activity.DevActivity;
import com.brivirel.optimizer.activity.GameBoostActivity;
import com.brivirel.optimizer.notification.NotificationPresenter.NotificationType;
import com.brivirel.optimizer.shortcut.AccelerateIconDialog;
import com.brivirel.optimizer.shortcut.ShortcutCreator;
import com.brivirel.optimizer.taskman.MemoryMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsAndScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scans the recorded broadcasts from the end, so it returns the most recent one with the given
     * action, or null when none was sent.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void acceptingTheOfferBroadcastsTheAccelerateShortcut() {
        Activity host = Robolectric.buildActivity(com.brivirel.optimizer.activity.NotificationEmitterActivity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag that the test reads after the
        // click.
        final boolean[] answered = {false};
        AlertDialog dialog = new AccelerateIconDialog(app).show(host, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                answered[0] = true;
            }
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains work posted to the main looper so the shortcut broadcast sent for the positive
        // answer is recorded before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = lastBroadcast("com.android.launcher.action.INSTALL_SHORTCUT");
        assertNotNull(install);
        assertEquals(app.getString(R.string.booster_kit), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(AccelerateActivity.class.getName(), target.getComponent().getClassName());
        // The accelerate shortcut carries an icon resource, whereas the game folder shortcut below
        // carries a bitmap icon.
        assertNotNull(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
        assertTrue(answered[0]);
    }

    @Test
    public void theGameFolderIsInstalledAfterTheOldOneIsRemoved() throws Exception {
        // The uninstall broadcast goes out at once and the install broadcast does not, so the
        // install must arrive later.
        new ShortcutCreator(app).createGameBoostFolder();
        Intent uninstall = lastBroadcast("com.android.launcher.action.UNINSTALL_SHORTCUT");
        assertNotNull(uninstall);
        assertEquals(null, lastBroadcast("com.android.launcher.action.INSTALL_SHORTCUT"));

        Intent install = null;
        // Polls up to 100 times at 100 ms, idling the main looper each round, until the delayed
        // install broadcast has been recorded.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            install = lastBroadcast("com.android.launcher.action.INSTALL_SHORTCUT");
        }
        assertNotNull(install);
        assertEquals(app.getString(R.string.game_boost), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) instanceof Bitmap);
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GameBoostActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void accelerateBoostsShowsTheResultAndClosesOnDone() throws Exception {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        // 1 GiB free out of 4 GiB total gives the boost a fixed memory reading to start from.
        info.availMem = 1024L * 1024 * 1024;
        info.totalMem = 4L * 1024 * 1024 * 1024;
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        AccelerateActivity activity = Robolectric.buildActivity(AccelerateActivity.class).setup().get();
        // boostTask is private. Reading it lets the test wait up to 60 seconds and rethrow the
        // task's own error, so a failed boost shows its real cause instead of a wrong percent.
        java.lang.reflect.Field f = AccelerateActivity.class.getDeclaredField("boostTask");
        f.setAccessible(true);
        bolts.Task<?> boost = (bolts.Task<?>) f.get(activity);
        boost.waitForCompletion(60, java.util.concurrent.TimeUnit.SECONDS);
        if (boost.isFaulted()) {
            throw boost.getError();
        }
        // Runs the main-thread work queued after the task, so the percent text and the toast exist
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The shown text must equal the used percent from a MemoryMonitor snapshot taken now,
        // followed by %.
        assertEquals(MemoryMonitor.getSnapshot(app).usedPercent + "%",
                ((android.widget.TextView) activity.findViewById(R.id.tv_percent)).getText().toString());
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Clicks.click(activity.findViewById(R.id.bt_done));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void devScreenShowsTheChosenNotification() throws Exception {
        // The spinner position is set from the enum's ordinal, so spinner items are expected in
        // the enum's declaration order. Idling lets the selection callback run before the button
        // is clicked.
        DevActivity activity = Robolectric.buildActivity(DevActivity.class).setup().visible().get();
        ((Spinner) activity.findViewById(R.id.notification_stytle)).setSelection(NotificationType.TRASH_CLEANED.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        Clicks.click(activity.findViewById(R.id.btn_show_notification));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shown notification is looked up by the type's requestCode, which serves as its
        // notification id.
        assertNotNull(shadowOf(manager).getNotification(NotificationType.TRASH_CLEANED.requestCode));
    }
}
