/*
 * Writes each interstitial ad callback to the Android log under the "Advertiser" tag and does
 * nothing else. Each method first checks that DEBUG is loggable for that tag, so at the default
 * log level nothing is written and no message string is built.
 */
package com.brivirel.ads.advertiser.base.b;

import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class InterstitialLogger implements MoPubInterstitial.InterstitialAdListener {

    private static final String LOG_TAG = "Advertiser";

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) Log.d(LOG_TAG, "onInterstitialLoaded");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // The failure callback is the only one that logs extra detail: the error code's text is
        // appended to the message.
        if (Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "onInterstitialFailed " + errorCode.toString());
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) Log.d(LOG_TAG, "onInterstitialShown");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) Log.d(LOG_TAG, "onInterstitialClicked");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) Log.d(LOG_TAG, "onInterstitialDismissed");
    }
}
