/*
 * Checks two things that happen on later launches of the launcher screen: the one-time offer to
 * add the accelerate icon, and the boosting screen shown for the loading-screen ads segment. setUp
 * stores preferences as if the first run and its setup were done, so launch() lands on the
 * dashboard. launch() settles before returning, so the dialog or views the tests need are already
 * in place.
 */
package com.brivirel.optimizer.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.FastBoostActivity;
import com.brivirel.optimizer.ads.AdsUxSegment;
import com.brivirel.optimizer.fragment.BoostingFragment;
import com.brivirel.optimizer.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Before
    public void setUp() throws Exception {
        Ui.enableClicks();
        Device.setUp();
        AppPreferences prefs = AppPreferences.getInstance();
        // Without these three flags, the pre-permission screen and first-run setup would run
        // instead of the dashboard.
        prefs.setPrePermissionAccepted(true);
        prefs.setFirstLaunch(false);
        prefs.setStartupSetupDone(true);
    }

    private static FastBoostActivity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        FastBoostActivity activity = Robolectric.buildActivity(FastBoostActivity.class, launch).setup().visible().get();
        // Lets the launch's background work and its main-thread posts finish before the test looks
        // at dialogs or views.
        Device.settle();
        return activity;
    }

    @Test
    public void secondLaunchOffersAccelerateIconOnceAndOkInstallsIt() throws Exception {
        // From a stored count of 1, the launch raises it to 2, which is the launch that offers the
        // icon.
        AppPreferences.getInstance().setLaunchCount(1);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(2, AppPreferences.getInstance().getLaunchCount());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, including the shortcut broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        boolean installed = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Any sent broadcast carrying the launcher's install-shortcut action counts.
            installed |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction());
        }
        assertTrue(installed);

        // Clears the remembered dialog, so the check below sees only what the next launch shows.
        ShadowDialog.reset();
        launch();
        // At a count of 3, the offer is not repeated.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loadingScreenSegmentShowsBoostingScreenThenResult() throws Exception {
        // Writes the segment straight into the default shared preferences under the key
        // AppPreferences defines, and commit() stores it before the launch begins.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(AppPreferences.KEY_ADS_UX_SEGMENT, AdsUxSegment.SEGMENT_2.getValue()).commit();
        // With a count of 2, this launch reaches 3 and skips the icon offer, as the first test
        // shows.
        AppPreferences.getInstance().setLaunchCount(2);
        FastBoostActivity activity = launch();
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BoostingFragment boosting = (BoostingFragment) activity.getSupportFragmentManager().findFragmentByTag(BoostingFragment.TAG);
        assertNotNull(boosting);

        Device.settle();
        // Advances the main looper's clock by 4 seconds so the boosting screen's timed steps all
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ProgressBar progress = (ProgressBar) boosting.getView().findViewById(R.id.boosting_progress);
        assertEquals(progress.getMax(), progress.getProgress());
        TextSwitcher status = (TextSwitcher) boosting.getView().findViewById(R.id.boosting_status);
        // Either child of the TextSwitcher may hold the current text after its swaps, so both are
        // joined before the search.
        String shown = ((TextView) status.getChildAt(0)).getText() + "|" + ((TextView) status.getChildAt(1)).getText();
        assertTrue(shown, shown.contains(activity.getString(R.string.boosting_summary)));
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // Back closes only the boosting screen, and the activity stays open.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(BoostingFragment.TAG));
        assertTrue(!activity.isFinishing());
    }
}
