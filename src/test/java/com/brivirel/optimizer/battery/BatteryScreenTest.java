/*
 * Drives BatteryActivity end to end under native graphics: the header fed by the sticky battery
 * broadcast, the usage page that plots stored readings per period, and the drain page that lists
 * running processes from the shadow ActivityManager. Battery state, stored rows, installed
 * packages and process lists are set up before the activity is built, because the activity reads
 * them while it starts. Work that finishes in the background is awaited by idling the main looper.
 * The last tests cover the drain list with one app and a row whose process has no packages.
 */
package com.brivirel.optimizer.battery;

import static com.brivirel.optimizer.battery.BatteryTestSupport.*;
import static org.junit.Assert.*;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.BatteryActivity;
import com.brivirel.optimizer.database.BatteryStateDaoImpl;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.TemperatureUnit;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryScreenTest {

    /**
     * Reads a TextView's text by id; throws if the id is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsChargeTemperatureInChosenUnitAndTimeLeft() throws Exception {
        // Fahrenheit is chosen before the activity starts so the header uses it from the first
        // draw.
        AppPreferences.getInstance().setTemperatureUnit(TemperatureUnit.FAHRENHEIT);
        battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ActivityController<BatteryActivity> controller = Robolectric.buildActivity(BatteryActivity.class).setup();
        BatteryActivity activity = controller.get();
        await(() -> text(activity, R.id.tv_usage_percent).equals("45"));
        // The helper's 29.7 °C becomes 29.7 × 9 / 5 + 32 = 85.46, shown to one decimal as 85.5.
        assertEquals("85.5", text(activity, R.id.tv_used));
        assertEquals("°F", text(activity, R.id.tv_used_unit));
        // Time left is shown as hours and minutes, e.g. "3 h 20 min".
        assertTrue(text(activity, R.id.tv_available).matches("\\d+ h \\d+ min"));
        // With no page extra the pager opens on the first page.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        controller.pause().stop().destroy();
    }

    @Test
    public void usagePageShowsNoDataForTodayAndPlotsTheWeek() throws Exception {
        battery(70, BatteryManager.BATTERY_STATUS_DISCHARGING);
        long day = TimeUnit.DAYS.toMillis(1);
        long now = System.currentTimeMillis();
        BatteryStateDaoImpl dao = new BatteryStateDaoImpl();
        // Three readings 3 and 2 days old: none fall in today, but all fall in the week.
        dao.save(new BatteryState(90, new Date(now - 3 * day), BatteryManager.BATTERY_STATUS_DISCHARGING));
        dao.save(new BatteryState(40, new Date(now - 2 * day), BatteryManager.BATTERY_STATUS_CHARGING));
        dao.save(new BatteryState(80, new Date(now - 2 * day + TimeUnit.HOURS.toMillis(3)), BatteryManager.BATTERY_STATUS_CHARGING));
        // The page extra opens the pager on the usage page (index 1).
        Intent intent = new Intent(app(), BatteryActivity.class).putExtra("extra_page", 1);
        ActivityController<BatteryActivity> controller = Robolectric.buildActivity(BatteryActivity.class, intent).setup().visible();
        BatteryActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        ViewGroup plots = (ViewGroup) activity.findViewById(R.id.plot_container);
        // The day view finds no readings for today and shows a text placeholder as its first
        // child.
        assertEquals("No data to show", ((TextView) plots.getChildAt(0)).getText().toString());

        ((CompoundButton) activity.findViewById(R.id.period_switch)).setChecked(true);
        ShadowLooper.idleMainLooper();
        View chart = plots.getChildAt(1);
        assertTrue(chart instanceof GraphicalView);
        // The chart is given an exact 600 × 400 size and drawn to a bitmap, since it is not laid
        // out on screen.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int green = activity.getResources().getColor(R.color.clean_button_green);
        int greenPixels = 0;
        // Samples every second pixel in both directions, 300 × 200 = 60000 checks, counting those
        // in the app's green.
        for (int x = 0; x < 600; x += 2) {
            for (int y = 0; y < 400; y += 2) {
                if (bitmap.getPixel(x, y) == green) greenPixels++;
            }
        }
        // More than 20 green samples means the week's data was actually plotted.
        assertTrue(greenPixels > 20);
        // The corner pixel is white, so the chart draws on a white background.
        assertEquals(android.graphics.Color.WHITE, bitmap.getPixel(2, 2));
        controller.pause().stop().destroy();
    }

    @Test
    public void drainPageRanksRunningAppsAndOpensAppInfo() throws Exception {
        battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // Real process ids of the test JVM and its parent from ProcessHandle, plus 1, used as the
        // pids of the three fake apps.
        int[] pids = {(int) ProcessHandle.current().pid(), 1, (int) ProcessHandle.current().parent().get().pid()};
        ActivityManager.RunningAppProcessInfo[] infos = new ActivityManager.RunningAppProcessInfo[3];
        for (int i = 0; i < 3; i++) {
            infos[i] = new ActivityManager.RunningAppProcessInfo("com.example.app" + i, pids[i], new String[]{"com.example.app" + i});
            infos[i].importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            infos[i].uid = 10001 + i;
            PackageInfo pkg = new PackageInfo();
            pkg.packageName = infos[i].processName;
            pkg.applicationInfo = new ApplicationInfo();
            pkg.applicationInfo.packageName = pkg.packageName;
            pkg.applicationInfo.nonLocalizedLabel = "App " + i;
            // Each fake process gets an installed package with a label, so the list can resolve
            // its name.
            Shadows.shadowOf(app().getPackageManager()).installPackage(pkg);
        }
        Shadows.shadowOf(am).setProcesses(Arrays.asList(infos));
        ActivityController<BatteryActivity> controller = Robolectric.buildActivity(BatteryActivity.class).setup().visible();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
        // The list fills in the background; poll until at least one row is there.
        await(() -> list.getAdapter().getItemCount() > 0);
        // Measure and layout create the view holders; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Each row shows its share of use as a percentage.
        assertTrue(((TextView) row.itemView.findViewById(R.id.proc_cpu_usage)).getText().toString().endsWith("%"));
        row.itemView.findViewById(R.id.kill_mark).performClick();
        Intent appInfo = Shadows.shadowOf(app()).getNextStartedActivity();
        // Tapping the kill mark opens the system app details screen for that row's package.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appInfo.getAction());

        int before = list.getAdapter().getItemCount();
        // The app details intent carries a package: URI, whose scheme-specific part is the package
        // name.
        String killed = appInfo.getData().getSchemeSpecificPart();
        String timeBefore = text(controller.get(), R.id.tv_available);
        java.util.List<ActivityManager.RunningAppProcessInfo> left = new java.util.ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (!info.processName.equals(killed)) left.add(info);
        }
        // Stopping, replacing the process list without the killed app, then restarting makes the
        // activity reload the list.
        controller.pause().stop();
        Shadows.shadowOf(am).setProcesses(left);
        controller.restart().resume();
        // The reloaded list has one fewer row.
        await(() -> list.getAdapter().getItemCount() == before - 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After the reload the time-left text changes, so the estimate depends on the running
        // apps.
        assertNotEquals(timeBefore, text(controller.get(), R.id.tv_available));
        controller.pause().stop().destroy();
    }

    @Test
    public void drainRowOfAProcessWithoutPackagesOpensNothingOnKill() throws Exception {
        // A process with a null package list, as for a system helper.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("system_helper", 4242, null);
        info.uid = 1000;
        com.brivirel.optimizer.adapter.BatteryRunningAdapter adapter = new com.brivirel.optimizer.adapter.BatteryRunningAdapter(app());
        // The adapter is filled by hand: a total of 1.0 and one entry with 0.5 of it, skipping the
        // activity.
        adapter.totalDischarge = 1.0;
        adapter.items.add(new AppUsageEntry(new com.brivirel.optimizer.model.ProcessInfo(info), 0.5));
        ViewGroup parent = new android.widget.FrameLayout(app());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.kill_mark).performClick();
        // With no package to open, tapping the kill mark starts nothing and does not mark the app
        // killed.
        assertNull(Shadows.shadowOf(app()).getNextStartedActivity());
        assertFalse(adapter.appKilled);
    }

    @Test
    public void drainPageListsTheOnlyRunningApp() throws Exception {
        battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                "com.example.app0", (int) ProcessHandle.current().pid(), new String[]{"com.example.app0"});
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        info.uid = 10001;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = info.processName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.nonLocalizedLabel = "App 0";
        Shadows.shadowOf(app().getPackageManager()).installPackage(pkg);
        Shadows.shadowOf(am).setProcesses(Arrays.asList(info));
        ActivityController<BatteryActivity> controller = Robolectric.buildActivity(BatteryActivity.class).setup().visible();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
        // A single running app yields exactly one row.
        await(() -> list.getAdapter().getItemCount() == 1);
        controller.pause().stop().destroy();
    }
}
