package com.brivirel.optimizer.trash;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.Callable;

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
    public void scanThenCleanTheTickedGroups() throws Exception {
        final TrashFixture phone = new TrashFixture(tmp.newFolder("sdcard"));
        TrashFixture.install("com.example.game", "Example Game", 7, false);
        phone.apk("Download/old-game.apk", "com.example.game", "Game Installer", 7);
        phone.file("Android/data/com.example.game/cache/img1.bin", 50000);
        phone.file("DCIM/.thumbnails/t1.jpg", 20000);
        phone.file("Movies/holiday.mp4", 11 * TrashFixture.MIB);

        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 20, 20);
        final Activity activity = Robolectric.buildActivity(TrashActivity.class).setup().visible().get();
        final Button clean = (Button) activity.findViewById(R.id.clean_button);
        TrashFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clean.isEnabled();
            }
        });
        long ticked = 3000 + 50000 + 20000 + emptyDirsSize(phone.root);
        assertEquals(activity.getString(R.string.trash_clean_selected, sizeText(activity, ticked)), clean.getText().toString());
        TextView used = (TextView) activity.findViewById(R.id.ram_used);
        assertEquals(SizeFormatter.toFormattedSize(activity, 80 * 4096).text, used.getText().toString());

        TrashFixture.click(clean);
        TrashFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).getResultCode() == Activity.RESULT_OK;
            }
        });

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(new File(phone.root, "Download/old-game.apk").exists());
        assertFalse(new File(phone.root, "Android/data/com.example.game/cache").exists());
        assertFalse(new File(phone.root, "DCIM/.thumbnails").exists());
        assertTrue(new File(phone.root, "Movies/holiday.mp4").exists());
        CleanEvent event = new CleanEventDaoImpl().findLastByType(CleanEvent.TRASH);
        assertEquals(ticked, event.getCleanedSize());
        assertEquals(SizeFormatter.toFormattedSize(activity, 80 * 4096 - ticked).text, used.getText().toString());
    }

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
