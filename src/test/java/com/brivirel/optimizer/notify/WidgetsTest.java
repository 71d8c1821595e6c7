/*
 * Creates home-screen widgets through Robolectric's shadow AppWidgetManager, taps their views, and
 * checks both the system settings they change and the icons and figures they show. For the toggle
 * widget, the redrawn view appears only after the WidgetInvalidateService requests are replayed by
 * runRequestedUpdates. The other widgets are checked for filled-in figures and for an open button
 * that starts the matching screen. The class runs in native graphics mode.
 */
package com.brivirel.optimizer.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.BatteryActivity;
import com.brivirel.optimizer.activity.BrightnessChangeActivity;
import com.brivirel.optimizer.activity.MemoryActivity;
import com.brivirel.optimizer.widget.Battery2x1Widget;
import com.brivirel.optimizer.widget.Ram4x1Widget;
import com.brivirel.optimizer.widget.RunningProcesses4x4Widget;
import com.brivirel.optimizer.widget.Storage4x1Widget;
import com.brivirel.optimizer.activity.TrashActivity;
import com.brivirel.optimizer.widget.Toggle4x1Widget;
import com.brivirel.optimizer.widget.WidgetInvalidateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * createWidget runs the provider's update for a new widget id, and getViewFor returns the view
     * currently held for that id.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Drains every started service but runs only WidgetInvalidateService requests, each on the
     * test thread; the rest are dropped. Because the queue is emptied, a later call sees only
     * newer starts.
     */
    private void runRequestedUpdates() {
        Intent request;
        while ((request = shadowOf(app).getNextStartedService()) != null) {
            if (request.getComponent() != null && WidgetInvalidateService.class.getName().equals(request.getComponent().getClassName())) {
                Robolectric.buildIntentService(WidgetInvalidateService.class, request).create().handleIntent();
            }
        }
    }

    /**
     * Drains every started activity and returns the class names in start order, skipping intents
     * with no component. Each call empties the queue, so it reports only starts since the previous
     * call.
     */
    private java.util.List<String> startedActivities() {
        java.util.List<String> names = new java.util.ArrayList<>();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null) {
                names.add(started.getComponent().getClassName());
            }
        }
        return names;
    }

    /**
     * Returns the resource id the ImageView's current drawable was created from, so icons can be
     * compared with R.drawable ids.
     */
    private int iconOf(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void toggleWidgetTapsCycleTheRingerAndTheBrightnessAndTheIconsFollow() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starts from normal ringer mode and manual brightness 63. The first asserts map these to
        // the plain volume icon and the 25 brightness icon.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 63);

        int id = widgets.createWidget(Toggle4x1Widget.class, R.layout.widget_toggle_layout);
        View widget = widgets.getViewFor(id);
        assertEquals(R.drawable.widget_volume, iconOf(widget, R.id.iv_toggle_ringtone));
        assertEquals(R.drawable.widget_brightness_25, iconOf(widget, R.id.iv_toggle_brightness));

        // The tap's effect is posted, so the main looper is idled to run it before the ringer mode
        // is read.
        widget.findViewById(R.id.iv_toggle_ringtone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One tap moves the ringer from normal to vibrate.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        widget.findViewById(R.id.iv_toggle_brightness).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One brightness tap raises the level from 63 to 127 and also starts
        // BrightnessChangeActivity.
        assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertTrue(startedActivities().contains(BrightnessChangeActivity.class.getName()));

        // After the queued invalidate requests run, a freshly fetched view shows the vibrate icon
        // and the 50 brightness icon.
        runRequestedUpdates();
        widget = widgets.getViewFor(id);
        assertEquals(R.drawable.widget_volume_vibrate, iconOf(widget, R.id.iv_toggle_ringtone));
        assertEquals(R.drawable.widget_brightness_50, iconOf(widget, R.id.iv_toggle_brightness));
    }

    @Test
    public void fullBrightnessStepsToAutomatic() {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // At level 255 the icon is the 100 level, and the next tap switches the mode to automatic
        // instead of raising the level.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        int id = widgets.createWidget(Toggle4x1Widget.class, R.layout.widget_toggle_layout);
        assertEquals(R.drawable.widget_brightness_100, iconOf(widgets.getViewFor(id), R.id.iv_toggle_brightness));
        widgets.getViewFor(id).findViewById(R.id.iv_toggle_brightness).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void automaticKeepsTheFullBrightnessLevelStored() {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        int id = widgets.createWidget(Toggle4x1Widget.class, R.layout.widget_toggle_layout);
        widgets.getViewFor(id).findViewById(R.id.iv_toggle_brightness).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to automatic from 255 leaves the stored level at 255.
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void batteryWidgetShowsTheLevelAndOpensTheBatteryScreen() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        // The battery broadcast is sticky with level 57 on scale 100, and the widget is expected
        // to show 57.
        app.sendStickyBroadcast(battery);

        int id = widgets.createWidget(Battery2x1Widget.class, R.layout.widget_battery_layout);
        View widget = widgets.getViewFor(id);
        assertEquals("57", ((TextView) widget.findViewById(R.id.tv_percent)).getText().toString());
        // The time estimate is checked only for being non-empty.
        assertFalse(((TextView) widget.findViewById(R.id.tv_estimated_time_value)).getText().toString().isEmpty());

        widget.findViewById(R.id.iv_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startedActivities().contains(BatteryActivity.class.getName()));
    }

    @Test
    public void ramWidgetShowsUsedAndFreeMemoryAndOpensTheMemoryScreen() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 1024L * 1024 * 1024;
        // 1 GiB free out of 3 GiB total. The used and available texts are checked only for being
        // filled in.
        info.totalMem = 3L * 1024 * 1024 * 1024;
        shadowOf(am).setMemoryInfo(info);

        int id = widgets.createWidget(Ram4x1Widget.class, R.layout.widget_ram_layout);
        View widget = widgets.getViewFor(id);
        assertFalse(((TextView) widget.findViewById(R.id.tv_ram_used_value)).getText().toString().isEmpty());
        assertFalse(((TextView) widget.findViewById(R.id.tv_ram_available_value)).getText().toString().isEmpty());

        widget.findViewById(R.id.iv_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startedActivities().contains(MemoryActivity.class.getName()));
    }

    @Test
    public void storageAndProcessWidgetsShowTheirFiguresAndOpenTheirScreens() {
        // No storage figures are set up, so the used text only has to be non-empty, and tapping
        // open must start TrashActivity.
        int id = widgets.createWidget(Storage4x1Widget.class, R.layout.widget_storage_layout);
        View widget = widgets.getViewFor(id);
        assertFalse(((TextView) widget.findViewById(R.id.tv_storage_used_value)).getText().toString().isEmpty());
        widget.findViewById(R.id.iv_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startedActivities().contains(TrashActivity.class.getName()));

        // A second widget is created on the same manager, and its empty-view text is expected to
        // be set.
        id = widgets.createWidget(RunningProcesses4x4Widget.class, R.layout.widget_4x4_layout);
        widget = widgets.getViewFor(id);
        assertFalse(((TextView) widget.findViewById(R.id.tv_empty_view)).getText().toString().isEmpty());
    }
}
