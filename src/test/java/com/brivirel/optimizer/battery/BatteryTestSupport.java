/*
 * Helpers shared by the battery tests: battery posts a sticky ACTION_BATTERY_CHANGED with a given
 * level and status and lets receivers run, app returns the Robolectric application,
 * notificationCount reads how many notices are posted, and await polls a condition while draining
 * the main looper.
 */
package com.brivirel.optimizer.battery;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/** Sets the device's battery (the sticky ACTION_BATTERY_CHANGED) and waits for background work. */
public final class BatteryTestSupport {

    public static Intent battery(int percent, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, percent);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        // Plugged is 0 only when discharging; every other status reports AC power.
        intent.putExtra(BatteryManager.EXTRA_PLUGGED,
                status == BatteryManager.BATTERY_STATUS_DISCHARGING ? 0 : BatteryManager.BATTERY_PLUGGED_AC);
        // Temperature is fixed at 297 tenths of a degree, 29.7 °C, in every reading.
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, 297);
        app().sendStickyBroadcast(intent);
        // Idling the main looper delivers the broadcast to registered receivers before the helper
        // returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static int notificationCount() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(nm).size();
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 30 seconds, checking every 20 ms and draining the main looper each time.
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline && !condition.call()) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition met right at the deadline still passes.
        if (!condition.call()) throw new AssertionError("condition not reached");
    }
}
