/*
 * Reads the sticky battery-changed broadcast to tell whether the device is charging or plugged in.
 */
package com.brivirel.optimizer.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class BatteryUtils {

    private static Intent getBatteryIntent(Context context) {
        // With a null receiver nothing is registered; the call just returns the last sticky
        // battery intent, or null.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static boolean isCharging(Context context) {
        Intent battery = getBatteryIntent(context);
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery still counts as charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static boolean isPowerConnected(Context context) {
        Intent battery = getBatteryIntent(context);
        // EXTRA_PLUGGED is 0 on battery and a power-source constant otherwise.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
