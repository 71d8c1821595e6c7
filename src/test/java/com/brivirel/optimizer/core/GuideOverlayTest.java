/*
 * Checks the page guide on the memory screen. The guide is shown once as a fragment tagged "guide"
 * on the first visit and closed by its OK button. It is not shown on a later visit, and the menu
 * item with id 666 brings it back. Preferences outlive each activity instance within a test, so
 * the second instance sees that the guide was already shown.
 */
package com.brivirel.optimizer.core;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.MemoryActivity;
import com.brivirel.optimizer.guide.GuideType;
import com.brivirel.optimizer.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideOverlayTest {

    @Before
    public void setUp() throws Exception {
        Ui.enableClicks();
        Device.setUp();
    }

    @Test
    public void firstVisitShowsPageGuideOnceAndOkClosesIt() throws Exception {
        MemoryActivity activity = Robolectric.buildActivity(MemoryActivity.class).setup().get();
        // The guide fragment arrives through posted work, so the main looper must run before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment guide = activity.getSupportFragmentManager().findFragmentByTag("guide");
        assertNotNull(guide);
        assertEquals(activity.getString(GuideType.RUNNING_APPS.getTitleRes()),
                ((TextView) guide.getView().findViewById(R.id.tv_title)).getText().toString());
        // The inter flag stays off until the guide has been dismissed.
        assertFalse(AppPreferences.getInstance().isInterEnabled());

        guide.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("guide"));
        // OK both removes the guide and turns the inter flag on.
        assertTrue(AppPreferences.getInstance().isInterEnabled());

        MemoryActivity again = Robolectric.buildActivity(MemoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A second instance in the same test no longer shows the guide.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("guide"));

        shadowOf(again).clickMenuItem(666);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("guide"));
    }
}
