/*
 * Exercises the game boost screens on a Robolectric device prepared by the Device helper. setUp
 * resets it, installs three apps with the launcher flag set, and then calls AppScanner.update so
 * the scanner knows them before any activity opens. Each test writes CategorizedApp rows through
 * store, opens an activity, and reads its RecyclerView back as text. Any check that follows a
 * click goes through Device.settle, with a condition describing the state the test waits for.
 * tearDown closes the device helper after every test.
 */
package com.brivirel.optimizer.memory;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.GameBoostActivity;
import com.brivirel.optimizer.activity.GameBoostManageActivity;
import com.brivirel.optimizer.appmanager.AppScanner;
import com.brivirel.optimizer.categorization.AppCategory;
import com.brivirel.optimizer.database.CategorizedAppDaoImpl;
import com.brivirel.optimizer.gameboost.CategorizedApp;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ProcessMemory.class)
public class GameBoostTest {
    @After
    public void tearDown() {
        Device.close();
    }


    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.install("com.example.racer", "Racer", true);
        Device.install("com.example.notes", "Notes", true);
        Device.install("com.example.radio", "Radio", true);
        // The scan runs after all three installs. An app installed later needs another update
        // call, as the pinball test makes.
        AppScanner.update(Device.context());
    }

    /**
     * Saves one app with its category and boost flag through a new DAO instance. The activities
     * opened afterwards are expected to read this row.
     */
    private static void store(String pkg, AppCategory category, boolean boosted) {
        CategorizedApp app = new CategorizedApp(pkg, category);
        app.setBoosted(boosted);
        new CategorizedAppDaoImpl().saveAll(Arrays.asList(app));
    }

    /**
     * Flattens the laid-out children of a list into labels. A row with tv_header gives its header
     * text, one with tv_app_name gives the app name, and a row with neither becomes "card"; the
     * header id is tried first. Only children returned by getChildCount are read, not every
     * adapter item.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View text = row.findViewById(R.id.tv_header);
            if (text == null) {
                text = row.findViewById(R.id.tv_app_name);
            }
            rows.add(text == null ? "card" : ((TextView) text).getText().toString());
        }
        return rows;
    }

    @Test
    public void managerMovesAToggledGameToBoostAndStoresIt() throws Exception {
        store("com.example.racer", AppCategory.GAMES, false);
        store("com.example.notes", AppCategory.PRODUCTIVITY, false);
        GameBoostManageActivity activity = Device.open(GameBoostManageActivity.class, null);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Racer is stored as a game that is not boosted, so it sits under Games. Notes is
        // productivity, so it falls under Other. Radio was installed but never stored and gets no
        // row.
        assertEquals(Arrays.asList("Game folder", "card", "Games", "Racer", "Other", "Notes"), rows(list));

        // Child 3 is Racer's row: 0 is the folder header, 1 the card and 2 the Games header.
        // Clicking its cb_boost checkbox toggles the boost.
        list.getChildAt(3).findViewById(R.id.cb_boost).performClick();
        // After the toggle, Racer should move under the Boost header while the rest of the list
        // keeps its order.
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).equals(Arrays.asList("Game folder", "card", "Boost", "Racer", "Other", "Notes"));
            }
        });
        // Reading the boosted list from the DAO confirms the toggle was saved, not only redrawn.
        assertEquals("com.example.racer", new CategorizedAppDaoImpl().getBoosted().get(0).getPackageName());

        // The folder is drawn from the boosted games' icons; an installed app has one.
        shadowOf(Device.context().getPackageManager()).setApplicationIcon("com.example.racer", new ColorDrawable(Color.RED));
        // Child 1 is the card row. Its fullscreen_button requests the game folder, and the result
        // is seen through the toast text.
        list.getChildAt(1).findViewById(R.id.fullscreen_button).performClick();
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                return "Game folder was created".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void gameFolderBoostsAndLaunchesTheTappedGame() throws Exception {
        // Racer is stored already boosted so it gets a tile in the folder grid. Radio is running
        // in the background when the folder opens.
        store("com.example.racer", AppCategory.GAMES, true);
        Device.run("com.example.radio", 5001, 70);
        final GameBoostActivity activity = Device.open(GameBoostActivity.class, null);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                // The grid is expected to hold only the one boosted game.
                return grid.getChildCount() == 1;
            }
        });
        assertEquals("Racer", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        grid.getChildAt(0).performClick();
        // One tap should start an intent for Racer's package, make Radio the last package passed
        // to killBackgroundProcesses, and finish the folder activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.racer", started.getComponent().getPackageName());
        assertEquals("com.example.radio", shadowOf(Device.activityManager()).getBackgroundPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameFolderClosesWithoutStartingAGameThatHasNoLauncherEntry() throws Exception {
        // Pinball is the only app installed here with the last flag false. It is then rescanned
        // and stored as a boosted game so it still gets a tile.
        Device.install("com.example.pinball", "Pinball", false);
        AppScanner.update(Device.context());
        store("com.example.pinball", AppCategory.GAMES, true);
        final GameBoostActivity activity = Device.open(GameBoostActivity.class, null);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 1;
            }
        });
        grid.getChildAt(0).performClick();
        // The tap starts no activity, yet the folder still finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
