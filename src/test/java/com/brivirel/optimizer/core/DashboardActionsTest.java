/*
 * Drives the dashboard screen, FastBoostActivity, opened from the app's launch intent, through its
 * boost button, advanced mode, tiles and menu. Setup accepts the pre-permission prompt and lets
 * the screen settle before each test. Each navigation check reads the next started activity from
 * the shadow and compares its class name.
 */
package com.brivirel.optimizer.core;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.AppManagerActivity;
import com.brivirel.optimizer.activity.BatteryActivity;
import com.brivirel.optimizer.activity.FastBoostActivity;
import com.brivirel.optimizer.activity.GameBoostManageActivity;
import com.brivirel.optimizer.activity.HelpMoreActivity;
import com.brivirel.optimizer.activity.MemoryActivity;
import com.brivirel.optimizer.activity.NotificationEmitterActivity;
import com.brivirel.optimizer.activity.TrashActivity;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActionsTest {
    private FastBoostActivity activity;

    @Before
    public void setUp() throws Exception {
        Ui.enableClicks();
        Device.setUp();
        // The pre-permission flag is set before the activity is built so start-up skips that step.
        AppPreferences.getInstance().setPrePermissionAccepted(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        activity = Robolectric.buildActivity(FastBoostActivity.class, launch).setup().visible().get();
        Device.settle();
    }

    /**
     * Fails if nothing was started; otherwise returns the started screen's class name.
     */
    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void boostShowsResultToastAndButtonStates() throws Exception {
        Button boost = (Button) activity.findViewById(R.id.button);
        boost.performClick();
        Device.settle();
        String message = ShadowToast.getTextOfLatestToast();
        assertNotNull(message);
        // The toast either starts with "Boosted" or reads the already-boosted text, since a second
        // boost finds nothing to free.
        assertTrue(message, message.startsWith("Boosted") || message.equals(activity.getString(R.string.already_boosted)));
        // Right after the boost the button shows the boosted label.
        assertEquals(activity.getString(R.string.boosted), boost.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // After 400 ms it reverts to the boost label.
        assertEquals(activity.getString(R.string.boost), boost.getText().toString());
    }

    @Test
    public void advancedModeOpensAndBackClosesIt() throws Exception {
        View bar = activity.findViewById(R.id.ll_advanced_buttons_container);
        // The advanced bar starts invisible and the boost button visible; opening advanced mode
        // swaps them.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        activity.findViewById(R.id.bt_advanced).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button).getVisibility());

        // Back closes advanced mode instead of finishing the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        // Tile ids and expected screens are parallel arrays: the auto-start tile opens
        // MemoryActivity and the battery usage tile opens BatteryActivity, like the battery
        // optimizer tile.
        int[] tiles = {R.id.dashboard_item_memory_manager, R.id.dashboard_item_battery_optimizer,
                R.id.dashboard_item_trash_manager, R.id.dashboard_item_game_boost, R.id.dashboard_item_auto_start,
                R.id.dashboard_item_notification_manager, R.id.dashboard_item_apk_manager, R.id.dashboard_item_battery_usage};
        Class<?>[] screens = {MemoryActivity.class, BatteryActivity.class, TrashActivity.class,
                GameBoostManageActivity.class, MemoryActivity.class, NotificationEmitterActivity.class,
                AppManagerActivity.class, BatteryActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Called again before each tile click.
            Ui.enableClicks();
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void menuOpensSettingsHelpAndStore() {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted());
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertEquals(HelpMoreActivity.class.getName(), nextStarted());
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // Rate opens the store page for the app's own package.
        assertEquals("market://details?id=com.brivirel.optimizer", rate.getDataString());
    }
}
