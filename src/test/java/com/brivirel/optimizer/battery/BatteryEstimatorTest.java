/*
 * Checks that BatteryEstimator reads the sticky battery broadcast left by
 * BatteryTestSupport.battery and turns it into a life estimate, a charge score and a status
 * snapshot, and that it returns zero values when no broadcast has been sent.
 */
package com.brivirel.optimizer.battery;

import static com.brivirel.optimizer.battery.BatteryTestSupport.*;
import static org.junit.Assert.*;

import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryEstimatorTest {

    @Test
    public void lifeScalesWithChargeAndChargeScoreJumpsAtHalf() {
        BatteryEstimator estimator = new BatteryEstimator(app());
        battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        double full = estimator.estimateBatteryLife();
        assertTrue(full > 0);
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Half the level gives half the estimate, so the life estimate is linear in charge.
        assertEquals(full / 2, estimator.estimateBatteryLife(), 0.001);
        // The score jumps from 45 at 50% while discharging to 110 at 25% while charging, so
        // charging state outweighs level here.
        assertEquals(45, estimator.getChargeScore());
        battery(25, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(110, estimator.getChargeScore());
        // Level is 25 over a scale of 100, giving 0.25.
        assertEquals(0.25f, estimator.getBatteryStatus().level, 0.0001f);
        // The helper always sends EXTRA_TEMPERATURE 297, in tenths of a degree, so 297 / 10 =
        // 29.7.
        assertEquals(29.7f, estimator.getBatteryStatus().temperature, 0.0001f);
    }

    @Test
    public void noBatteryReadingGivesNoEstimate() {
        BatteryEstimator estimator = new BatteryEstimator(app());
        // This test sends no battery broadcast, so every reading is zero or unset.
        assertEquals(0, estimator.estimateBatteryLife(), 0);
        assertEquals(0, estimator.getChargeScore());
        assertNull(estimator.getBatteryStatus().temperatureUnit);
    }
}
