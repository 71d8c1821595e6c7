/*
 * Keeps one BillingProcessor for the remove-ads product and mirrors its owned state into
 * preferences and the ad components. init creates the processor, and ready turns true only in
 * onBillingInitialized; startPurchaseFlow and activatePurchase check it first. A completed
 * purchase, or a mismatch found at initialization, goes through setPurchased, which saves the
 * flag, switches interstitials and premium, and posts an EnabledEvent. release drops the processor
 * and clears ready.
 */
package com.brivirel.optimizer.billing;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.brivirel.ads.advertiser.amvsinter.AmVsInterManager;
import com.brivirel.ads.advertiser.base.b.InterstitialManager;
import com.brivirel.ads.advertiser.interhelper2.InterHelper;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.ads.pubnative.PubnativeAdManager;
import com.brivirel.optimizer.eventbus.EnabledEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.settings.AppPreferences;

import timber.log.Timber;

/**
 * The "remove ads" in-app purchase through Google Play billing. Without Play billing on the
 * device it stays not ready, and the purchase is never made.
 */
public class BillingManager implements BillingProcessor.IBillingHandler {

    public static final String SKU_REMOVE_ADS = "YOUR_REMOVE_ADS_SKU";
    private static final String LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    /**
     * Lazily created singleton; getInstance is synchronized, the other methods are not.
     */
    private static BillingManager instance;

    public BillingProcessor billingProcessor;
    public boolean ready;
    /**
     * Application context, replaced on every init call even when a processor already exists.
     */
    private Context context;

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Binds Play billing once; again after release.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        // A processor already exists, so a second init does not bind again.
        if (billingProcessor != null) {
            return;
        }
        if (!BillingProcessor.isIabServiceAvailable(this.context)) {
            Timber.d("In-app billing is not available");
            ready = false;
            return;
        }
        billingProcessor = new BillingProcessor(this.context, LICENSE_KEY, this);
    }

    public void startPurchaseFlow(Activity activity) {
        // Before onBillingInitialized, or after release, the user gets a toast instead of a
        // purchase screen.
        if (ready && billingProcessor != null) {
            billingProcessor.purchase(activity, SKU_REMOVE_ADS);
        } else {
            Toast.makeText(activity, R.string.billing_unavailable, Toast.LENGTH_LONG).show();
        }
    }

    public void release() {
        if (billingProcessor != null) {
            billingProcessor.release();
            billingProcessor = null;
        }
        ready = false;
    }

    /**
     * Activates the remove-ads purchase only when Play billing reports it as owned.
     */
    public void activatePurchase() {
        if (ready && billingProcessor != null) {
            // Owned purchases are reloaded from Google before isPurchased is read, so the check
            // uses the refreshed list.
            billingProcessor.loadOwnedPurchasesFromGoogle();
            setPurchased(billingProcessor.isPurchased(SKU_REMOVE_ADS));
        }
    }

    /**
     * Records the purchase state; once purchased, every ad path is switched off.
     */
    public void setPurchased(boolean purchased) {
        AppPreferences.getInstance().setAdsRemovePurchased(purchased);
        // A false value turns interstitials back on, but pausing the InterstitialManager and
        // clearing gamesAds happen only for true.
        AmVsInterManager.getInstance().interstitialsEnabled = !purchased;
        InterHelper interHelper = InterHelper.getInstance();
        // When InterHelper.getInstance returns null, premium is not passed on.
        if (interHelper != null) {
            interHelper.setPremium(purchased);
        }
        if (purchased) {
            InterstitialManager.getInstance().pause();
            PubnativeAdManager.getInstance().gamesAds.clear();
        }
        EventBusHolder.getInstance().post(new EnabledEvent(purchased));
    }

    @Override
    public void onBillingInitialized() {
        ready = true;
        billingProcessor.loadOwnedPurchasesFromGoogle();
        // setPurchased runs only when the Play result and the stored flag disagree, so an
        // unchanged state posts no EnabledEvent.
        if (billingProcessor.isPurchased(SKU_REMOVE_ADS) != AppPreferences.getInstance().isAdsRemovePurchased()) {
            setPurchased(billingProcessor.isPurchased(SKU_REMOVE_ADS));
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Other product ids are ignored.
        if (SKU_REMOVE_ADS.equals(productId)) {
            setPurchased(true);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Errors are only logged; ready keeps its value.
        Timber.d("Billing error %d", errorCode);
    }
}
