/*
 * Checks three secondary screens: the notification-manager onboarding card with its OK button, the
 * help page with its toolbar up arrow, and the more page's pager. Each test calls the screen's own
 * static starter and takes the intent it queued from the application shadow. It then builds the
 * activity from that intent, so the extras the starter chose reach the screen.
 */
package com.brivirel.optimizer.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.GuideActivity;
import com.brivirel.optimizer.activity.HelpMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideAndHelpTest {

    @Before
    public void setUp() throws Exception {
        // The OK button and menu clicks below pass through the shared click gate, so the gate is
        // reset before each test.
        Ui.enableClicks();
    }

    @Test
    public void notificationManagerOnboardingShowsItsCardAndOkCloses() {
        Context context = RuntimeEnvironment.getApplication();
        GuideActivity.start(context, GuideActivity.OnboardingType.NOTIFICATION_MANAGER);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());
        // The starter must ask for no launch animation.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, started).setup().get();
        assertEquals(context.getString(R.string.onboarding_notification_manager_title),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The second icon is part of this onboarding type's card.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_icon2).getVisibility());
        activity.findViewById(R.id.btn_ok).performClick();
        // OK finishes the screen rather than moving on to another page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpPageOpensWithItsToolbarUp() {
        Context context = RuntimeEnvironment.getApplication();
        HelpMoreActivity.startPage(context, false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HelpMoreActivity activity = Robolectric.buildActivity(HelpMoreActivity.class, started).setup().get();
        assertNotEquals(null, activity.getSupportActionBar());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // android.R.id.home is the id the up arrow sends, so this acts as a tap on it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreEntryOpensTheMorePage() {
        HelpMoreActivity.startMore(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HelpMoreActivity activity = Robolectric.buildActivity(HelpMoreActivity.class, started).setup().get();
        // The more page opens on the pager's first item.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.help_more_pager)).getCurrentItem());
    }
}
