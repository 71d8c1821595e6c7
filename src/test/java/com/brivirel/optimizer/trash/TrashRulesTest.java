/*
 * Builds one storage root with cases that each search module must count or skip. These include an
 * installed and a not-installed APK, an APK with no package info, caches of a user app and a
 * system app, temporary files, empty folders, thumbnails and large media. One scan fills a map
 * keyed by category. The first test checks names and sizes per category. The second ticks a chosen
 * set, deletes it with a fresh cleaner, and checks which paths are gone and which remain.
 */
package com.brivirel.optimizer.trash;

import com.brivirel.optimizer.clean.TrashCategory;
import com.brivirel.optimizer.clean.TrashCleaner;
import com.brivirel.optimizer.clean.TrashItem;
import com.brivirel.optimizer.clean.TrashSearchResult;
import com.brivirel.optimizer.clean.UnusedApkTrashItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What each search module counts and skips on a phone's storage, and what a clean deletes. */
@RunWith(RobolectricTestRunner.class)
public class TrashRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private TrashFixture phone;
    /**
     * Holds the latest result for each category, written by the listener. resultCount counts every
     * callback, and the scan is taken as done when it reaches 5, matching the categories checked
     * below.
     */
    private final Map<TrashCategory, TrashSearchResult> results = new HashMap<>();
    private int resultCount;

    @Before
    public void setUp() throws Exception {
        phone = new TrashFixture(tmp.newFolder("sdcard"));
        TrashFixture.install("com.example.game", "Example Game", 7, false);
        TrashFixture.install("com.android.sys", "System Thing", 1, true);
        phone.apk("Download/old-game.apk", "com.example.game", "Game Installer", 7);
        phone.apk("Download/.hidden/other.apk", "com.example.other", "Other App", 2);
        // No archive info is registered for this file, so the package manager can't read it and no
        // module lists it.
        phone.file("Download/broken.apk", 1000);
        phone.file("Android/data/com.example.game/cache/img1.bin", 50000);
        phone.file("Android/data/com.example.game/files/keep.bin", 4000);
        phone.file("Android/data/com.android.sys/cache/sys.bin", 6000);
        phone.file("DCIM/.thumbnails/t1.jpg", 20000);
        phone.file("WhatsApp/Media/.Statuses/a.tmp", 700);
        // Upper-case TMP at the root: the temporary-files entry counts only the 700-byte file, and
        // this file survives the clean.
        phone.file("foo.TMP", 500);
        // A top-level empty folder is reported and deleted, while the one nested in Music is kept.
        phone.dir("EmptyFolder");
        phone.dir("Music/NestedEmpty");
        phone.file("Movies/holiday.mp4", 11 * TrashFixture.MIB);
        phone.file("Movies/clip.MKV", 11 * TrashFixture.MIB);
        phone.file("Pictures/small.jpg", 100000);
    }

    private TrashCleaner scan() throws Exception {
        TrashCleaner cleaner = new TrashCleaner(TrashFixture.context());
        cleaner.addListener(new TrashCleaner.TrashResultListener() {
            @Override
            public void onSearchResult(TrashSearchResult result) {
                resultCount++;
                results.put(result.category, result);
            }
        });
        cleaner.startCleaning(true);
        TrashFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return resultCount == 5;
            }
        });
        return cleaner;
    }

    private static List<String> names(TrashSearchResult result) {
        List<String> names = new ArrayList<>();
        for (TrashItem item : result.items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void scanFindsWhatEachModuleCounts() throws Exception {
        scan();

        TrashSearchResult apks = results.get(TrashCategory.UNUSED_APKS);
        // The installed game is listed under its installed label, not the APK's "Game Installer".
        // The not-installed APK is found even inside a hidden folder.
        assertEquals("[Example Game, Other App]", names(apks).toString());
        UnusedApkTrashItem game = (UnusedApkTrashItem) apks.items.get(0);
        assertTrue(game.installed);
        assertEquals("7.0", game.versionName);
        assertFalse(((UnusedApkTrashItem) apks.items.get(1)).installed);

        TrashSearchResult cache = results.get(TrashCategory.CACHE);
        assertEquals("[Example Game]", names(cache).toString());
        // Only the user app's cache file counts; the files folder and the system app's cache are
        // skipped.
        assertEquals(50000, cache.totalSize);

        TrashSearchResult big = results.get(TrashCategory.BIG_FILES);
        assertEquals(2, big.items.size());
        assertTrue(names(big).contains("holiday.mp4"));
        // Both 11 MiB files count whatever the case of their extension, while the 100000-byte
        // picture does not.
        assertTrue(names(big).contains("clip.MKV"));

        TrashSearchResult system = results.get(TrashCategory.SYSTEM_TRASH);
        assertEquals("[Temporary files, Empty folders, Thumbnails]", names(system).toString());
        // Temporary files total 700, which is the .Statuses file alone, so foo.TMP is not counted.
        assertEquals(700, system.items.get(0).size);
        assertEquals(20000, system.items.get(2).size);
        assertTrue(results.containsKey(TrashCategory.RAM));
    }

    @Test
    public void cleanDeletesTheGivenGroupsOnly() throws Exception {
        scan();
        final LinkedHashMap<TrashCategory, List<TrashItem>> ticked = new LinkedHashMap<>();
        // Every item of these three groups is ticked. Of the big files only holiday.mp4 is ticked,
        // so clip.MKV shows that unticked items survive.
        for (TrashCategory category : new TrashCategory[]{TrashCategory.UNUSED_APKS, TrashCategory.CACHE, TrashCategory.SYSTEM_TRASH}) {
            ticked.put(category, results.get(category).items);
        }
        List<TrashItem> bigFiles = new ArrayList<>();
        for (TrashItem item : results.get(TrashCategory.BIG_FILES).items) {
            if (item.getName().equals("holiday.mp4")) {
                bigFiles.add(item);
            }
        }
        ticked.put(TrashCategory.BIG_FILES, bigFiles);
        // A new cleaner deletes a map it did not scan itself. The LinkedHashMap keeps BIG_FILES
        // last, and the wait watches that group's file.
        new TrashCleaner(TrashFixture.context()).deleteTrash(ticked);
        final File root = phone.root;
        TrashFixture.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !new File(root, "Movies/holiday.mp4").exists();
            }
        });

        // Deleting the cache entry removes the whole cache folder, and deleting the thumbnails
        // entry removes its folder too.
        for (String gone : new String[]{"Download/old-game.apk", "Download/.hidden/other.apk",
                "Android/data/com.example.game/cache", "WhatsApp/Media/.Statuses/a.tmp", "EmptyFolder", "DCIM/.thumbnails"}) {
            assertFalse(gone, new File(root, gone).exists());
        }
        for (String kept : new String[]{"Download/broken.apk", "Android/data/com.example.game/files/keep.bin",
                "Android/data/com.android.sys/cache/sys.bin", "foo.TMP", "Music/NestedEmpty",
                "Movies/clip.MKV", "Pictures/small.jpg"}) {
            assertTrue(kept, new File(root, kept).exists());
        }
    }
}
