/*
 * Sends power connected and disconnected broadcasts to the app and checks what follows: the stored
 * power state, a true FlagEvent on the event bus, a notice, and a start of NightStandIntentService
 * that in turn opens NightStandActivity. This test object subscribes itself to the bus to record
 * flags and unsubscribes in a finally block so a failure cannot leave it registered.
 */
package com.brivirel.optimizer.battery;

import static com.brivirel.optimizer.battery.BatteryTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.BatteryManager;

import com.brivirel.optimizer.activity.NightStandActivity;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.FlagEvent;
import com.brivirel.optimizer.settings.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PowerEventsTest {
    /**
     * Flags received from the bus while this test is registered, in arrival order.
     */
    public final List<Boolean> flags = new ArrayList<>();

    /**
     * Event bus handler called with each FlagEvent posted while registered.
     */
    public void onEvent(FlagEvent event) {
        flags.add(event.enabled);
    }

    @Test
    public void plugInStoresStateNotifiesAndStartsNightStand() {
        // Night stand must be enabled and the battery charging before the plug-in broadcast, or no
        // night stand service is started.
        AppPreferences.getInstance().setNightStandEnabled(true);
        battery(40, BatteryManager.BATTERY_STATUS_CHARGING);
        EventBusHolder.getInstance().register(this);
        try {
            // The package is set so the broadcast reaches the app's own receiver.
            app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED).setPackage(app().getPackageName()));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        } finally {
            EventBusHolder.getInstance().unregister(this);
        }
        assertTrue(AppPreferences.getInstance().isPowerConnected());
        assertEquals(1, flags.size());
        assertTrue(flags.get(0));
        assertEquals(1, notificationCount());

        ShadowApplication shadowApp = org.robolectric.Shadows.shadowOf(app());
        Intent service = shadowApp.getNextStartedService();
        // Other services may start on plug-in, so started services are skipped until the night
        // stand one.
        while (service != null && (service.getComponent() == null
                || !NightStandIntentService.class.getName().equals(service.getComponent().getClassName()))) {
            service = shadowApp.getNextStartedService();
        }
        assertNotNull(service);
        // The service is run by hand; it must start NightStandActivity.
        Robolectric.buildIntentService(NightStandIntentService.class, service).get().onHandleIntent(service);
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(NightStandActivity.class.getName(), started.getComponent().getClassName());

        app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED).setPackage(app().getPackageName()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(AppPreferences.getInstance().isPowerConnected());
        // Disconnecting clears the power state and removes the plug-in notice.
        assertEquals(0, notificationCount());
    }
}
