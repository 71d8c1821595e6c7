/*
 * Runs the storage screen end to end on a fake storage root. The root holds an installed game's
 * APK and cache, a thumbnail, a large movie and whatever empty top-level folders it ends up with.
 * After the scan enables the Clean button, the test checks the button's total and the used-space
 * figure. It confirms that all five group headers swap their spinner for a check box, even after a
 * header is tapped twice. Then it cleans and checks the files, the stored clean event and the
 * reduced used figure.
 */
package com.brivirel.optimizer.trash;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.TrashActivity;
import com.brivirel.optimizer.database.CleanEventDaoImpl;
import com.brivirel.optimizer.model.CleanEvent;
import com.brivirel.optimizer.util.SizeFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The storage screen scans the phone, and Clean deletes what is ticked and stores the clean. */
@RunWith(RobolectricTestRunner.class)
public class TrashActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    @Config(qualifiers = "h1000dp")
    public void scanThenCleanTheTickedGroups() throws Exception {
        final TrashFixture phone = new TrashFixture(tmp.newFolder("sdcard"));
        TrashFixture.install("com.example.game", "Example Game", 7, false);
        phone.apk("Download/old-game.apk", "com.example.game", "Game Installer", 7);
        phone.file("Android/data/com.example.game/cache/img1.bin", 50000);
        phone.file("DCIM/.thumbnails/t1.jpg", 20000);
        phone.file("Movies/holiday.mp4", 11 * TrashFixture.MIB);

        // Of 100 blocks, 20 are free, so 80 are used. With Robolectric's default block size of
        // 4096 bytes, the screen should show 80 * 4096 = 327680 bytes.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 20, 20);
        final Activity activity = Robolectric.buildActivity(TrashActivity.class).setup().visible().get();
        final Button clean = (Button) activity.findViewById(R.id.clean_button);
        TrashFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clean.isEnabled();
            }
        });
        // The default-ticked total is the 3000-byte APK, the 50000-byte cache, the 20000-byte
        // thumbnail and the empty top-level folders. The 11 MiB movie is not in it.
        long ticked = 3000 + 50000 + 20000 + emptyDirsSize(phone.root);
        assertEquals(activity.getString(R.string.trash_clean_selected, sizeText(activity, ticked)), clean.getText().toString());
        TextView used = (TextView) activity.findViewById(R.id.ram_used);
        assertEquals(SizeFormatter.toFormattedSize(activity, 80 * 4096).text, used.getText().toString());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertGroupBoxesShown(list);
        // Two taps expand and then collapse the group, so the headers must show their boxes in
        // both states.
        for (int tap = 0; tap < 2; tap++) {
            tapFirstRow(list);
            assertGroupBoxesShown(list);
        }

        TrashFixture.click(clean);
        // The end of the clean is awaited through the activity's result code turning RESULT_OK.
        TrashFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).getResultCode() == Activity.RESULT_OK;
            }
        });

        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(new File(phone.root, "Download/old-game.apk").exists());
        assertFalse(new File(phone.root, "Android/data/com.example.game/cache").exists());
        assertFalse(new File(phone.root, "DCIM/.thumbnails").exists());
        assertTrue(new File(phone.root, "Movies/holiday.mp4").exists());
        CleanEvent event = new CleanEventDaoImpl().findLastByType(CleanEvent.TRASH);
        assertEquals(ticked, event.getCleanedSize());
        // Used space drops by exactly the cleaned bytes: 327680 minus ticked.
        assertEquals(SizeFormatter.toFormattedSize(activity, 80 * 4096 - ticked).text, used.getText().toString());
    }

    /** Every finished group header shows its check box in place of its spinner. */
    private static void assertGroupBoxesShown(RecyclerView list) {
        int headers = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View spinner = list.getChildAt(i).findViewById(R.id.iv_trash_progress);
            // Only group headers contain the spinner view, so its presence is what marks a row as
            // a header.
            if (spinner != null) {
                headers++;
                assertEquals(View.GONE, spinner.getVisibility());
                assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.cb_clean_mark).getVisibility());
            }
        }
        // Five headers must be seen, so a header that is not laid out fails the check instead of
        // being skipped.
        assertEquals(5, headers);
    }

    /** Taps the first row's name, which expands or collapses the group (Cache), and lets it animate. */
    private static void tapFirstRow(final RecyclerView list) throws Exception {
        View name = list.getChildAt(0).findViewById(R.id.tv_trash_group_name);
        // Touch coordinates are in the list's frame: the name's offset inside the row plus the
        // row's top, nudged 5 pixels inside the name.
        float x = name.getLeft() + 5;
        float y = list.getChildAt(0).getTop() + name.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a tap, not a long press or a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Sums File.length() of the root's direct children that are empty folders, the amount the
     * ticked total expects for them. Empty folders below the first level are not included.
     */
    private static long emptyDirsSize(File root) {
        long size = 0;
        for (File f : root.listFiles()) {
            if (f.isDirectory() && f.list().length == 0) {
                size += f.length();
            }
        }
        return size;
    }

    private static String sizeText(Activity activity, long size) {
        return SizeFormatter.toFormattedSize(activity, size).toString();
    }
}
