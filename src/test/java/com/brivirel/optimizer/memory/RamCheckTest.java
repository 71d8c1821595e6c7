/*
 * Tests the hourly RAM check and MemoryBooster on a device running Video at 200 and Maps at 100.
 * Constructing RamCleanScheduler should schedule an hourly alarm. That alarm's saved intent, run
 * through RamCleanIntentService, posts a notification. Turning the notify preference off must
 * leave no alarm. boost(false) kills only when no recent clean is recorded, while boost(true)
 * kills regardless.
 */
package com.brivirel.optimizer.memory;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.brivirel.optimizer.appmanager.AppScanner;
import com.brivirel.optimizer.boost.MemoryBooster;
import com.brivirel.optimizer.database.CleanEventDaoImpl;
import com.brivirel.optimizer.taskman.RamCleanIntentService;
import com.brivirel.optimizer.taskman.RamCleanScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ProcessMemory.class)
public class RamCheckTest {
    private static final long MB = 1024 * 1024;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.memory(512 * MB, 4096 * MB);
        Device.install("com.example.video", "Video", true);
        Device.install("com.example.maps", "Maps", true);
        Device.run("com.example.video", 6001, 200);
        Device.run("com.example.maps", 6002, 100);
        AppScanner.update(Device.context());
    }

    @Test
    public void hourlyCheckNotifiesHighRamUseAndStopsWhenTurnedOff() {
        // The constructor alone registers the alarm; the instance is not kept.
        new RamCleanScheduler(Device.context());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) Device.context().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());

        // The alarm's PendingIntent holds the service intent. Running that intent directly stands
        // in for the alarm firing.
        Robolectric.buildIntentService(RamCleanIntentService.class, shadowOf(alarm.operation).getSavedIntent())
                .create().handleIntent();
        NotificationManager notifications = (NotificationManager) Device.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // With these memory figures, the check posts exactly one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        PreferenceManager.getDefaultSharedPreferences(Device.context()).edit()
                .putBoolean("key_notify_ram_consumption", false).commit();
        // Only the preference is written and no scheduler method is called. Something listening to
        // that preference is therefore expected to cancel the alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void boostKillsOnlyWhenNoCleanRanInTheLastTwoMinutesUnlessForced() throws Exception {
        MemoryBooster booster = new MemoryBooster(Device.context());
        String first = booster.boost(false).getMessage(Device.context());
        // 300 is Video's 200 plus Maps's 100. The message is passed as the assertion text so a
        // failure shows it.
        assertTrue(first, first.startsWith("Boosted 2 apps, 300"));
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until needsClean(0) reports false after the first boost.
                return !new CleanEventDaoImpl().needsClean(0);
            }
        });
        // An unforced boost right after reports "Already boosted", while a forced one kills both
        // apps again.
        assertEquals("Already boosted", booster.boost(false).getMessage(Device.context()));
        assertTrue(booster.boost(true).getMessage(Device.context()).startsWith("Boosted 2 apps"));
    }
}
