package com.brivirel.optimizer.core;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.FastBoostActivity;
import com.brivirel.optimizer.database.AppItemDaoImpl;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.AbGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() throws Exception {
        Ui.enableClicks();
        Device.setUp();
    }

    private static FastBoostActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(FastBoostActivity.class, launch).setup().visible().get();
    }

    private static String text(FastBoostActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunAcceptShowsDashboardWithDeviceFigures() throws Exception {
        FastBoostActivity activity = launch();
        assertNull(activity.findViewById(R.id.button));
        activity.findViewById(R.id.accept).performClick();
        Device.settle();

        AppPreferences prefs = AppPreferences.getInstance();
        assertTrue(prefs.isPrePermissionAccepted());
        assertFalse(prefs.isFirstLaunch());
        assertEquals(1, prefs.getLaunchCount());
        assertTrue(prefs.isStartupSetupDone());
        assertFalse(new AppItemDaoImpl().getAll().isEmpty());
        assertNotEquals(AbGroup.NA, prefs.getNotificationsAbGroup());
        assertNotNull(activity.findViewById(R.id.button));
        assertEquals("50%", text(activity, R.id.pi_memory_percent));
        assertEquals("80%", text(activity, R.id.pi_battery_percent));
        assertEquals("50%", text(activity, R.id.pi_storage_percent));
        assertEquals("3 GB / 4 GB", text(activity, R.id.pi_memory_unit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_systemHealthValue).getVisibility());
        assertFalse(text(activity, R.id.tv_systemHealthValue).isEmpty());
        assertNotNull(((TextView) activity.findViewById(R.id.pi_battery_unit)).getCompoundDrawables()[0]);
    }

    @Test
    public void acceptedUserGoesStraightToDashboard() throws Exception {
        AppPreferences.getInstance().setPrePermissionAccepted(true);
        FastBoostActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.accept));
        assertNotNull(activity.findViewById(R.id.hi_health));
    }
}
