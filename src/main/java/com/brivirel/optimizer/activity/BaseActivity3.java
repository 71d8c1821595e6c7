/*
 * Adds interstitial ads to screens built on BaseActivity through the shared InterstitialManager
 * singleton. The first screen created while remove-ads is unpaid creates and loads the single
 * interstitial and becomes its owner. Only that owner destroys and clears it in onDestroy, so a
 * later screen can create a new one. Back presses and the home item try to show the ad when
 * settings allow it, and record the time and show count when it appears.
 */
package com.brivirel.optimizer.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.brivirel.ads.advertiser.base.b.InterstitialManager;
import com.brivirel.optimizer.eventbus.EnabledEvent;
import com.brivirel.optimizer.settings.AppPreferences;
import com.mopub.mobileads.MoPubInterstitial;

import timber.log.Timber;

public class BaseActivity3 extends BaseActivity {
    private InterstitialManager interstitialAds;
    private boolean adsRemoved;
    private AppPreferences settings;
    /**
     * True only on the screen that created the shared interstitial.
     */
    private boolean ownsInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAds = InterstitialManager.getInstance();
        settings = AppPreferences.getInstance();
        // A snapshot taken at creation; onResume and the show paths read the purchase state again
        // instead.
        adsRemoved = settings.isAdsRemovePurchased();
        // One interstitial for all these screens, created by the first while remove-ads is unpaid.
        if (interstitialAds.interstitial == null && !adsRemoved) {
            interstitialAds.interstitial = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
            interstitialAds.interstitial.setInterstitialAdListener(interstitialAds);
            interstitialAds.interstitial.load();
            ownsInterstitial = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!settings.isAdsRemovePurchased()) {
            interstitialAds.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        interstitialAds.pause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (settings.isInterAdAllowed() && !settings.isAdsRemovePurchased()) {
                    boolean shown = interstitialAds.show();
                    Timber.d("onOptionsItemSelected %b", shown);
                    if (shown) {
                        settings.setInterTimestamp(System.currentTimeMillis());
                        settings.incrementInterShowCount();
                    }
                }
                break;
            default:
                break;
        }
        // Always false, even when an ad was shown, so the home selection is not consumed here.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (settings.isInterAdAllowed() && !settings.isAdsRemovePurchased()) {
            boolean shown = interstitialAds.show();
            Timber.d("onBackPressed %b", shown);
            if (shown) {
                settings.setInterTimestamp(System.currentTimeMillis());
                settings.incrementInterShowCount();
            }
        }
        // Back navigation proceeds whether or not the ad appeared.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (ownsInterstitial && interstitialAds.interstitial != null) {
            interstitialAds.interstitial.destroy();
            // Clearing the shared field lets the null check in onCreate create a fresh
            // interstitial on the next screen.
            interstitialAds.interstitial = null;
            ownsInterstitial = false;
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(final EnabledEvent event) {
        Timber.d("inapp %b", event.enabled);
        super.onEvent(event);
        // Resumes only when the event reports disabled and remove-ads was already purchased when
        // this screen was created.
        if (!event.enabled && adsRemoved) {
            interstitialAds.resume();
        }
    }

}
