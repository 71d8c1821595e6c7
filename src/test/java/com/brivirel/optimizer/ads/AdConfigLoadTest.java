/*
 * Starts a config load against a local server that answers with HTML instead of JSON. It collects
 * the loaded-config local broadcast and checks that the load still finishes, with no config
 * anywhere. The manager is also marked ready.
 */
package com.brivirel.optimizer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.brivirel.ads.advertiser.amvsinter.AmVsInterManager;
import com.brivirel.ads.advertiser.amvsinter.configloader.AdConfigReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdConfigLoadTest {

    @Test
    public void aConfigUrlAnsweringWithAnHtmlPageEndsTheLoadWithNoConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        // Registered before the load starts so the broadcast cannot be sent before anyone listens.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(AdConfigReceiver.ACTION_CONFIG_LOADED));

        try (LocalServer server = new LocalServer()) {
            server.serve("/amvsinter.json", "<html><body>Service Unavailable</body></html>");
            FullscreenAdsTest.runConfigLoad(app, server.url("/amvsinter.json"));
            // Up to 200 rounds, about 4 seconds. Each round advances the main looper 20 ms, which
            // delivers local broadcasts, and sleeps 20 ms so the background fetch can progress.
            for (int i = 0; i < 200 && received.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
        // Exactly one broadcast: a failed parse still announces the end of the load, only with a
        // null config.
        assertEquals(1, received.size());
        assertNull(received.get(0).getParcelableExtra(AdConfigReceiver.CONFIG));
        assertNull(AdConfigReceiver.getInstance().config);
        assertTrue(AmVsInterManager.getInstance().configReady);
    }
}
