/*
 * Covers how the app reacts to package installs, updates and removals, and how category names from
 * a categorization server are mapped. setUp starts a CategorizationServer with fixed
 * package-to-category names and stores its URL in default shared preferences under
 * AppApis.KEY_CATEGORIZATION_URL, which is where the app's API client finds it. tearDown closes
 * the device first and then stops the server. Broadcast tests go through deliver, which sends the
 * package broadcast, idles the main looper, and then runs the PackageHandleIntentService started
 * by that broadcast synchronously.
 */
package com.brivirel.optimizer.memory;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.FastBoostActivity;
import com.brivirel.optimizer.activity.GameBoostManageActivity;
import com.brivirel.optimizer.autostart.AutoStartApp;
import com.brivirel.optimizer.categorization.AppCategory;
import com.brivirel.optimizer.database.AppItemDaoImpl;
import com.brivirel.optimizer.database.AutoStartAppDaoImpl;
import com.brivirel.optimizer.database.CategorizedAppDaoImpl;
import com.brivirel.optimizer.database.IgnoreAppDaoImpl;
import com.brivirel.optimizer.gameboost.CategorizedApp;
import com.brivirel.optimizer.network.AppApis;
import com.brivirel.optimizer.network.CategorizationServer;
import com.brivirel.optimizer.taskman.IgnoreApp;
import com.brivirel.optimizer.taskman.PackageHandleIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeTest {
    private CategorizationServer server;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Map<String, String> categories = new HashMap<>();
        // The server knows racer as game, comic as comics and tool as tools. com.example.other is
        // deliberately left out for the last test.
        categories.put("com.example.racer", "game");
        categories.put("com.example.comic", "comics");
        categories.put("com.example.tool", "tools");
        server = new CategorizationServer(categories);
        PreferenceManager.getDefaultSharedPreferences(Device.context()).edit()
                .putString(AppApis.KEY_CATEGORIZATION_URL, server.getUrl()).commit();
    }

    @After
    public void tearDown() {
        Device.close();
        server.stop();
    }

    @Test
    public void appsInstalledBeforeTheFirstRunAreCategorizedAfterAccept() throws Exception {
        Device.install("com.example.racer", "Racer", true);
        Device.install("com.example.tool", "Tool", true);
        Intent launch = Device.context().getPackageManager().getLaunchIntentForPackage(Device.context().getPackageName());
        // Opens FastBoostActivity with the app's own launcher intent, as a first launch would, and
        // accepts the first-run prompt.
        Device.open(FastBoostActivity.class, launch).findViewById(R.id.accept).performClick();
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                // More than one categorized row means both preinstalled apps were categorized.
                return new CategorizedAppDaoImpl().getAll().size() > 1;
            }
        });
        RecyclerView list = (RecyclerView) Device.open(GameBoostManageActivity.class, null).findViewById(R.id.recycler_view);
        // Uses the same labelling as rows in GameBoostTest: header text, else app name, else
        // "card".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_header);
            text = text != null ? text : (TextView) list.getChildAt(i).findViewById(R.id.tv_app_name);
            rows.add(text == null ? "card" : text.getText().toString());
        }
        // Racer comes back from the server as a game and lands directly under Boost, unlike the
        // unboosted game in GameBoostTest. Tool, mapped from tools, lands under Other.
        assertEquals(Arrays.asList("Game folder", "card", "Boost", "Racer", "Other", "Tool"), rows);
    }

    /**
     * Wraps the action in a package: URI for Racer, the only package these broadcasts name.
     */
    private static void deliver(String action) {
        deliver(new Intent(action, Uri.parse("package:com.example.racer")));
    }

    private static void deliver(Intent broadcast) {
        Device.context().sendBroadcast(broadcast);
        // Idling the main looper lets the broadcast be handled before the test looks up the
        // service it started.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // handleIntent runs the service work on the test thread, so its results are already in the
        // DAOs when deliver returns.
        Robolectric.buildIntentService(PackageHandleIntentService.class, Device.startedService(PackageHandleIntentService.class)).create().handleIntent();
    }

    @Test
    public void installedGameIsStoredCategorizedBoostedAndAnnouncedAndRemovalDropsIt() throws Exception {
        // Racer is installed with the boot-completed action as an extra argument, and the
        // autostart assertion below expects it listed.
        Device.install("com.example.racer", "Racer", true, Intent.ACTION_BOOT_COMPLETED);
        deliver(Intent.ACTION_PACKAGE_ADDED);
        // The app name and an autostart entry with both flags false are checked at once.
        // Categorization goes through the server and is waited on.
        assertEquals("Racer", new AppItemDaoImpl().findByPackageName("com.example.racer").getAppName());
        assertTrue(new AutoStartAppDaoImpl().getAll().contains(new AutoStartApp("com.example.racer", false, false)));
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                return !new CategorizedAppDaoImpl().getBoosted().isEmpty();
            }
        });
        CategorizedApp game = new CategorizedAppDaoImpl().getBoosted().get(0);
        assertEquals(AppCategory.GAMES, game.getCategory());
        final NotificationManager notifications = (NotificationManager) Device.context().getSystemService(Context.NOTIFICATION_SERVICE);
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                // Two notifications are expected after this single install.
                return shadowOf(notifications).getAllNotifications().size() == 2;
            }
        });

        Device.uninstall("com.example.racer");
        // A full removal must clear Racer from the app table, the autostart table and the boosted
        // list.
        deliver(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        assertNull(new AppItemDaoImpl().findByPackageName("com.example.racer"));
        assertTrue(new AutoStartAppDaoImpl().getAll().isEmpty());
        assertTrue(new CategorizedAppDaoImpl().getBoosted().isEmpty());
    }

    @Test
    public void updateKeepsTheAppTheUserIgnored() throws Exception {
        Device.install("com.example.racer", "Racer", true);
        new IgnoreAppDaoImpl().save(new IgnoreApp("com.example.racer"));
        Uri racer = Uri.parse("package:com.example.racer");
        // An update arrives as REMOVED, ADDED and REPLACED, each with EXTRA_REPLACING true. The
        // ignore entry must survive all three.
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, racer).putExtra(Intent.EXTRA_REPLACING, true));
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, racer).putExtra(Intent.EXTRA_REPLACING, true));
        deliver(new Intent(Intent.ACTION_PACKAGE_REPLACED, racer).putExtra(Intent.EXTRA_REPLACING, true));
        assertNotNull(new IgnoreAppDaoImpl().findByPackageName("com.example.racer"));
    }

    @Test
    public void serverCategoryNamesMapToTheAppsCategories() throws Exception {
        final List<CategorizedApp> result = new ArrayList<>();
        // Calls the categorization API directly with three packages. The failure callback rethrows
        // the error, so a failed call does not pass silently.
        AppApis.getInstance(Device.context()).categorizationApi.getCategories("Basic x",
                Arrays.asList("com.example.comic", "com.example.tool", "com.example.other"),
                new Callback<List<CategorizedApp>>() {
                    public void success(List<CategorizedApp> apps, Response response) {
                        result.addAll(apps);
                    }

                    public void failure(RetrofitError error) {
                        throw error;
                    }
                });
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                return result.size() == 3;
            }
        });
        // Results are read by request position: comics maps to ENTERTAINMENT, tools to
        // PRODUCTIVITY, and a package the server does not know maps to UNKNOWN.
        assertEquals(AppCategory.ENTERTAINMENT, result.get(0).getCategory());
        assertEquals(AppCategory.PRODUCTIVITY, result.get(1).getCategory());
        assertEquals(AppCategory.UNKNOWN, result.get(2).getCategory());
        assertEquals("com.example.tool", result.get(1).getPackageName());
    }
}
