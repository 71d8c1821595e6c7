/*
 * Drives BatteryChangeService with sticky battery broadcasts and checks what it does with them: it
 * stores one row per change, posts low-energy, remaining-time and battery-full notices, and
 * records when each notice was last posted in AppPreferences. Those stored times act as shared
 * state between readings, throttling repeat notices and being cleared when the level drops back.
 * Also checks period queries on the row store and that the reference-point alarms add readings.
 */
package com.brivirel.optimizer.battery;

import static com.brivirel.optimizer.battery.BatteryTestSupport.*;
import static org.junit.Assert.*;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.brivirel.optimizer.database.BatteryStateDaoImpl;
import com.brivirel.optimizer.settings.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {
    private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
    private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;

    /**
     * Creates and starts the service so it registers for battery changes before any broadcast is
     * sent.
     */
    private void startMonitor() {
        Robolectric.buildService(BatteryChangeService.class).create().startCommand(0, 1);
    }

    /**
     * Counts every stored reading, used as the signal that a broadcast was handled.
     */
    private int rows() {
        return new BatteryStateDaoImpl().getAll().size();
    }

    @Test
    public void storesEachChangeAndWarnsAtTwentyPercent() throws Exception {
        startMonitor();
        battery(20, DISCHARGING);
        // Storing and notifying happen off the main thread, so the test polls until both are seen.
        await(() -> rows() == 1 && notificationCount() == 1);
        assertTrue(AppPreferences.getInstance().getLowEnergyNotificationTime(LowEnergyLevel.LOW_ENERGY_20) > 0);
        battery(19, DISCHARGING);
        await(() -> rows() == 2);
        // getAll returns newest first, so the 19% reading comes before the 20% one.
        assertEquals(19, new BatteryStateDaoImpl().getAll().get(0).getChargePercent());
        // Still one notice: 19% does not trigger a second warning after the 20% one.
        assertEquals(1, notificationCount());
    }

    @Test
    public void noLowEnergyWarningWhileCharging() throws Exception {
        startMonitor();
        battery(20, CHARGING);
        await(() -> rows() == 1);
        assertEquals(0, notificationCount());
    }

    @Test
    public void noLowEnergyWarningWithinTenMinutesOfTheLast() throws Exception {
        // Marks the 10% warning as sent five minutes ago, inside the ten-minute quiet window, so
        // the 10% reading below must store a row but post nothing.
        AppPreferences.getInstance().setLowEnergyNotificationTime(LowEnergyLevel.LOW_ENERGY_10,
                System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5));
        startMonitor();
        battery(10, DISCHARGING);
        await(() -> rows() == 1);
        assertEquals(0, notificationCount());
    }

    @Test
    public void remainingTimeNoticeAtHalfCharge() throws Exception {
        startMonitor();
        battery(50, DISCHARGING);
        await(() -> notificationCount() == 1 && rows() == 1);
        assertTrue(AppPreferences.getInstance().getRechargeTimeNotificationTime() > 0);
    }

    @Test
    public void batteryFullAtNinetyWhileChargingAndResetBelow() throws Exception {
        startMonitor();
        battery(92, CHARGING);
        // 92% while charging is above the 90% threshold, so a full notice is posted and its time
        // stored.
        await(() -> notificationCount() == 1 && AppPreferences.getInstance().getBatteryFullNotificationTime() > 0);
        battery(88, CHARGING);
        // Dropping to 88% clears the stored time to 0, so the notice can fire again on the next
        // rise past 90%.
        await(() -> AppPreferences.getInstance().getBatteryFullNotificationTime() == 0);
    }

    @Test
    public void storedReadingsByPeriodNewestFirst() {
        long day = TimeUnit.DAYS.toMillis(1);
        long now = System.currentTimeMillis();
        BatteryStateDaoImpl dao = new BatteryStateDaoImpl();
        // Readings 20 days, 3 days and 0 days old: DAY keeps one, WEEK two, MONTH all three.
        dao.save(new BatteryState(30, new Date(now - 20 * day), DISCHARGING));
        dao.save(new BatteryState(40, new Date(now - 3 * day), DISCHARGING));
        dao.save(new BatteryState(50, new Date(now), CHARGING));
        assertEquals(1, dao.getByPeriod(StatsPeriod.DAY).size());
        assertEquals(2, dao.getByPeriod(StatsPeriod.WEEK).size());
        assertEquals(3, dao.getByPeriod(StatsPeriod.MONTH).size());
        // The newest reading, 50%, comes first in the period result.
        assertEquals(50, dao.getByPeriod(StatsPeriod.MONTH).get(0).getChargePercent());
    }

    @Test
    public void referenceAlarmsAddReadings() throws Exception {
        startMonitor();
        battery(60, DISCHARGING);
        await(() -> rows() == 1);
        new BatteryReferenceScheduler(app()).scheduleAll();
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // scheduleAll registers three alarms with AlarmManager.
        assertEquals(3, Shadows.shadowOf(am).getScheduledAlarms().size());
        // Sends the alarms' action by hand to act as if one fired, which must add a second row.
        app().sendBroadcast(new Intent("com.brivirel.optimizer.battery.ACTION_LOG_BATTERY_REFERENCE_POINT"));
        await(() -> rows() == 2);
    }
}
