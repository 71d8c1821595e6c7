/*
 * Checks the night stand screen and its promo screen. The first test shows the charge and clock,
 * dims the window after a delay, and closes a short while after a discharging broadcast and a
 * false FlagEvent, both of which are sent because the screen reacts to unplugging. The second test
 * checks that the promo's enable button stores the choice and closes the screen.
 */
package com.brivirel.optimizer.battery;

import static com.brivirel.optimizer.battery.BatteryTestSupport.*;
import static org.junit.Assert.*;

import android.os.BatteryManager;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.NightStandActivity;
import com.brivirel.optimizer.activity.NightStandPromoActivity;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.FlagEvent;
import com.brivirel.optimizer.settings.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class NightStandTest {

    @Test
    public void showsChargeAndClosesAfterUnplug() {
        battery(80, BatteryManager.BATTERY_STATUS_CHARGING);
        ActivityController<NightStandActivity> controller = Robolectric.buildActivity(NightStandActivity.class).setup();
        NightStandActivity activity = controller.get();
        // After 3 seconds the charge level and clock are filled in.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("80%", ((TextView) activity.findViewById(R.id.tv_charge_level)).getText().toString());
        assertFalse(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().isEmpty());
        // After 11 more seconds, 14 in all, the window dims to 0.05 brightness.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(0.05f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);

        // Unplugging is simulated with a discharging battery broadcast plus a false FlagEvent on
        // the event bus.
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        EventBusHolder.getInstance().post(new FlagEvent(false));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Still open after 2 seconds but finishing after 4, so the close is delayed by between 2
        // and 4 seconds.
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void promoEnableTurnsNightStandOn() throws Exception {
        NightStandPromoActivity activity = Robolectric.buildActivity(NightStandPromoActivity.class).setup().get();
        // Resets the click debounce so the click below is not dropped as a repeat.
        com.brivirel.optimizer.ClickDebounce.reset();
        activity.findViewById(R.id.enable).performClick();
        assertTrue(AppPreferences.getInstance().isNightStandScreenShown());
        assertTrue(activity.isFinishing());
    }
}
