/*
 * Counts interstitial failures through a listener on the shared manager while the memory screen
 * opens, first as a paid user and then as an unpaid one. It then checks that the home menu item
 * closes the screen.
 */
package com.brivirel.optimizer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivirel.ads.advertiser.base.b.InterstitialLogger;
import com.brivirel.ads.advertiser.base.b.InterstitialManager;
import com.brivirel.optimizer.activity.MemoryActivity;
import com.brivirel.optimizer.billing.BillingManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BackInterstitialTest {

    @Test
    public void memoryScreenRequestsTheInterstitialOnlyWhileUnpaidRetriesNoFillAndUpLeaves() {
        InterstitialManager manager = InterstitialManager.getInstance();
        // A one-element array so the anonymous listener can increment it.
        final int[] failed = {0};
        manager.listeners.add(new InterstitialLogger() {
            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                failed[0]++;
            }
        });

        // When paid, no interstitial is created even after 30 seconds of looper time.
        BillingManager.getInstance().setPurchased(true);
        Robolectric.buildActivity(MemoryActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(manager.interstitial);

        BillingManager.getInstance().setPurchased(false);
        MemoryActivity memory = Robolectric.buildActivity(MemoryActivity.class).setup().get();
        // Idle runs the first request; with no ad source it fails once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failed[0]);
        // A further 10 seconds of looper time lets the retry run and fail again, making two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, failed[0]);

        shadowOf(memory).clickMenuItem(android.R.id.home);
        assertTrue(memory.isFinishing());
    }
}
