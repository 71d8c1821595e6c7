/*
 * Walks the remove-ads path without Play billing, then with a purchase set directly on the billing
 * manager. It checks the menu item, the interstitial switch, the fullscreen-ad decision and the
 * boost screen's native ad slot.
 */
package com.brivirel.optimizer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.brivirel.ads.advertiser.amvsinter.AmVsInterManager;
import com.brivirel.ads.advertiser.interhelper2.InterHelper;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.DevActivity;
import com.brivirel.optimizer.activity.FastBoostActivity;
import com.brivirel.optimizer.activity.MemoryActivity;
import com.brivirel.optimizer.billing.BillingManager;
import com.brivirel.optimizer.settings.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @Test
    public void removeAdsStaysUnpaidWithoutPlayBillingAndHidesOnceBought() {
        // visible() attaches the window, so the toolbar menu is inflated before it is read.
        MemoryActivity activity = Robolectric.buildActivity(MemoryActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem removeAds = toolbar.getMenu().findItem(R.id.action_remove_ads);
        assertTrue(removeAds.isVisible());

        // Without Play billing this shows the unavailable toast and records no purchase;
        // interstitials stay enabled.
        activity.onOptionsItemSelected(removeAds);
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.getInstance().isAdsRemovePurchased());
        assertTrue(AmVsInterManager.getInstance().interstitialsEnabled);
        // The dev screen's purchase switch does not set the remove-ads purchase flag either.
        Robolectric.buildActivity(DevActivity.class).setup().get().purchaseOn();
        assertFalse(AppPreferences.getInstance().isAdsRemovePurchased());

        // Setting the purchase and idling hides the menu item and turns interstitials and
        // fullscreen ads off.
        BillingManager.getInstance().setPurchased(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toolbar.getMenu().findItem(R.id.action_remove_ads).isVisible());
        assertFalse(AmVsInterManager.getInstance().interstitialsEnabled);
        assertFalse(InterHelper.getInstance().shouldShowFullscreenAd());

        // Lets the boost screen past its permission step, so it creates the native ad manager,
        // which holds no ad once ads are removed.
        AppPreferences.getInstance().setPrePermissionAccepted(true);
        FastBoostActivity main = Robolectric.buildActivity(FastBoostActivity.class).setup().get();
        assertNotNull(main.nativeAdManager);
        assertNull(main.nativeAdManager.getNativeAd());
    }
}
