package com.brivirel.optimizer.analytics;

import com.brivirel.ads.advertiser.amvsinter.AmVsInterManager;

/**
 * Logs the session-start fullscreen ad outcome: the am3 spot activated or a MoPub interstitial shown.
 */
public class InterstitialLogger implements AmVsInterManager.AmVsInterListener {

    @Override
    public void onActivated() {
        AnalyticsManager.getInstance().logFlurryEvent("am3SpotActivated");
    }

    @Override
    public void onShown() {
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.logFlurryEvent("interstitialShown");
        analyticsManager.logFacebookEvent("Interstitial Shown");
    }
}
