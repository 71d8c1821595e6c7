/*
 * Checks the device-status notification switch and the background service it drives. Turning the
 * switch off sends CoreBackgroundService a check-notification start with the enable flag false.
 * Started with the flag true, that service starts the stats, battery-change, auto-unload and
 * autostart services and schedules the daily trash scan. Started with the flag false, it leaves no
 * alarms scheduled. The service tests build the service by hand from an explicit intent, since
 * Robolectric only records starts.
 */
package com.brivirel.optimizer.core;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.TwoStatePreference;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.autostart.AutoStartManageService;
import com.brivirel.optimizer.battery.AutoUnloadService;
import com.brivirel.optimizer.battery.BatteryChangeService;
import com.brivirel.optimizer.clean.AutoTrashCleanService;
import com.brivirel.optimizer.settings.SettingsActivity;
import com.brivirel.optimizer.stats.StatsService;
import com.brivirel.optimizer.tool.CoreBackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndServiceTest {

    @Test
    public void notificationCheckSwitchStopsTheBackgroundChecks() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        TwoStatePreference check = (TwoStatePreference) ((PreferenceFragmentCompat) fragment)
                .findPreference(activity.getString(R.string.notify_device_status_pref));
        // The switch starts checked, so one click turns it off.
        assertTrue(check.isChecked());
        // The accelerate shortcut entry must be present on the same settings screen.
        assertNotNull(((PreferenceFragmentCompat) fragment).findPreference(activity.getString(R.string.accelerate_create)));

        check.performClick();
        assertFalse(check.isChecked());
        Intent service;
        // Skips queued starts for other services until the CoreBackgroundService one comes up.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service.getComponent() == null || !CoreBackgroundService.class.getName().equals(service.getComponent().getClassName()));
        assertEquals(CoreBackgroundService.ACTION_CHECK_NOTIFICATION, service.getAction());
        // The default of true makes a missing extra fail this check, so the false must actually
        // have been sent.
        assertFalse(service.getBooleanExtra(CoreBackgroundService.EXTRA_ENABLE_FLAG, true));
    }

    @Test
    public void enabledChecksStartTheBackgroundServicesAndScheduleTheDailyTrashScan() {
        // This constructor sets the action and an explicit CoreBackgroundService component, with
        // no data.
        Intent enable = new Intent(CoreBackgroundService.ACTION_CHECK_NOTIFICATION, null,
                RuntimeEnvironment.getApplication(), CoreBackgroundService.class).putExtra(CoreBackgroundService.EXTRA_ENABLE_FLAG, true);
        // create() and startCommand run onCreate and then onStartCommand with start id 1.
        Robolectric.buildService(CoreBackgroundService.class, enable).create().startCommand(0, 1);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Set<String> started = new HashSet<>();
        Intent next;
        // Drains every queued start; the set ignores repeats, and starts without a component are
        // skipped.
        while ((next = app.getNextStartedService()) != null) {
            if (next.getComponent() != null) {
                started.add(next.getComponent().getClassName());
            }
        }
        assertTrue(started.contains(StatsService.class.getName()));
        assertTrue(started.contains(BatteryChangeService.class.getName()));
        assertTrue(started.contains(AutoUnloadService.class.getName()));
        assertTrue(started.contains(AutoStartManageService.class.getName()));
        boolean daily = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // getSavedIntent returns the intent wrapped in the alarm's PendingIntent.
            Intent scan = shadowOf(alarm.operation).getSavedIntent();
            // Only an alarm with a one-day interval that targets AutoTrashCleanService with the
            // "mMultiIntent" action counts as the daily scan.
            daily |= alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY && "mMultiIntent".equals(scan.getAction())
                    && AutoTrashCleanService.class.getName().equals(scan.getComponent().getClassName());
        }
        assertTrue(daily);
    }

    @Test
    public void disabledChecksCancelTheRamTrashAndBatterySchedules() {
        Intent check = new Intent(CoreBackgroundService.ACTION_CHECK_NOTIFICATION, null,
                RuntimeEnvironment.getApplication(), CoreBackgroundService.class);
        // Only a copy gets the true flag, so check itself carries no extra until the disable start
        // below.
        Robolectric.buildService(CoreBackgroundService.class, new Intent(check).putExtra(CoreBackgroundService.EXTRA_ENABLE_FLAG, true))
                .create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The enable start must have scheduled at least one alarm, or the emptiness check below
        // would prove nothing.
        assertFalse(alarms.getScheduledAlarms().isEmpty());

        // A new service instance with start id 2 does the disabling, while the alarms live in the
        // shared AlarmManager shadow.
        Robolectric.buildService(CoreBackgroundService.class, check.putExtra(CoreBackgroundService.EXTRA_ENABLE_FLAG, false))
                .create().startCommand(0, 2);
        // Every scheduled alarm is gone, the daily trash scan included.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
