/*
 * Serves a one-tier config from a local server, loads it, then opens screens that trigger
 * fullscreen ads and checks the log trail of each attempt. The Advertiser-tagged log must show the
 * am3 spot picking the 0.5 tier's phone key, and that attempt must fail with nothing shown. After
 * a boost, the InterHelper tag must show the event auction asking for that same key. Helper
 * methods start the config service by hand and poll the looper until a condition holds.
 */
package com.brivirel.optimizer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brivirel.ads.advertiser.amvsinter.AmVsInterManager;
import com.brivirel.ads.advertiser.amvsinter.configloader.AdConfigReceiver;
import com.brivirel.ads.advertiser.amvsinter.configloader.LoadConfigService;
import com.brivirel.ads.advertiser.interhelper2.InterHelper;
import com.brivirel.ads.advertiser.interhelper2.InterHelperLogger;
import com.brivirel.am3.SessionState;
import com.brivirel.am3.session.SessionHolder;
import com.brivirel.optimizer.OptiApp;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.FastBoostActivity;
import com.brivirel.optimizer.activity.MemoryActivity;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.sessiontracker.SessionTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FullscreenAdsTest {

    @Test
    public void sessionStartAndEventAdsPickTheTierAboveTheAm3PriceAndEndWithNoAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OptiApp);
        assertNotNull(InterHelper.getInstance());
        assertTrue(SessionTracker.getInstance().isInitialized());
        assertNotNull(AnalyticsManager.getInstance().tracker);
        // Makes Log.isLoggable pass at debug level for this tag, so the debug messages checked
        // below are emitted.
        ShadowLog.setLoggable("Advertiser", Log.DEBUG);

        try (LocalServer server = new LocalServer()) {
            // One tier at price 0.5, with separate phone and tablet keys; the assertions expect
            // the phone key to be chosen.
            server.serve("/amvsinter.json", "{\"interWaitTimeout\":5,\"am3gCoef\":1.0,"
                    + "\"ads\":[{\"price\":0.5,\"phoneKey\":\"phone-key-05\",\"tabletKey\":\"tablet-key-05\"}]}");
            runConfigLoad(app, server.url("/amvsinter.json"));
            waitFor(() -> AdConfigReceiver.getInstance().config != null);
        }
        // Delta 0.0: the parsed price must equal 0.5 exactly.
        assertEquals(0.5, AdConfigReceiver.getInstance().config.ads[0].price, 0.0);
        assertTrue(AmVsInterManager.getInstance().configReady);

        final List<String> shown = new ArrayList<>();
        AmVsInterManager.getInstance().listeners.add(new AmVsInterManager.AmVsInterListener() {
            @Override
            public void onActivated() {
            }

            @Override
            public void onShown() {
                shown.add("shown");
            }
        });
        // Opening this screen is what activates the am3 interstitial spot.
        Activity activity = Robolectric.buildActivity(MemoryActivity.class).setup().get();

        waitFor(() -> logged("AmVsInter - activateSpot"));
        assertTrue(logged("AmVsInter - Inter was found with price: 0.5 and key: phone-key-05"));
        assertTrue(logged("AmVsInter - onInterstitialFailed"));
        // After the failure, no interstitial is kept, the session has no data, nothing was shown
        // and the screen stays open.
        assertNull(AmVsInterManager.getInstance().interstitial);
        assertEquals(SessionState.NO_DATA, SessionHolder.getInstance().session.getState());
        assertTrue(shown.isEmpty());
        assertFalse(activity.isFinishing());

        // An event ad (after a boost) bids with the served tiers too: MoPub is asked for the tier
        // above the am3 price, answers no fill, and the am3 spot follows.
        InterHelperLogger.setLogLevel(InterHelperLogger.LEVEL_DEBUG);
        // Without this the boost screen does not get past its permission step, and the button
        // below would not start a boost.
        AppPreferences.getInstance().setPrePermissionAccepted(true);
        Activity main = Robolectric.buildActivity(FastBoostActivity.class).setup().visible().get();
        // The event ad needs the tracker to see this activity as resumed.
        assertEquals(main, SessionTracker.getInstance().getResumedActivity());
        main.findViewById(R.id.button).performClick();
        waitFor(() -> logged(InterHelperLogger.TAG, "[ADS_AM3G] execute for event [inter_after_boost]"));
        assertTrue(logged(InterHelperLogger.TAG, "[AUCTION] Interstitial was found with [keys = [phone-key-05]]"));
        assertTrue(logged(InterHelperLogger.TAG, "[AUCTION_INTERSTITIAL] execute for event [inter_after_boost]"));
    }

    /** Points the config setting at configUrl and runs the LoadConfigService that the app starts. */
    static void runConfigLoad(Application app, String configUrl) {
        // commit, not apply, so the URL is on disk before the service reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(LoadConfigService.KEY_CONFIG_URL, configUrl).commit();
        // The URL passed here is a placeholder; the test relies on the stored setting taking
        // effect instead.
        LoadConfigService.start(app, "https://config.example/unused.json");
        Intent started;
        Intent last = null;
        // Robolectric records started services without running them. Draining the queue keeps the
        // last intent, the one from the call above, and drops any queued earlier.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            last = started;
        }
        // Runs the service by hand with that intent.
        Robolectric.buildService(LoadConfigService.class, last).create().startCommand(0, 1);
    }

    private static boolean logged(String message) {
        return logged("Advertiser", message);
    }

    /**
     * Messages must match whole and exactly; a prefix or substring does not count.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Up to 200 rounds, each advancing the looper clock 20 ms and sleeping 20 ms. The condition is
     * then checked once more so a timeout fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
