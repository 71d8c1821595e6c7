package com.brivirel.helpmorelib.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivirel.helpmorelib.HelpMoreRegistry;
import com.brivirel.helpmorelib.settings.AppSettings;
import com.brivirel.helpmorelib.util.AdUnit;
import com.brivirel.helpmorelib.util.AdUnitLoader;
import com.brivirel.helpmorelib.util.FileLogger;
import com.mopub.nativeads.MoPubNative;

import java.util.ArrayList;

/**
 * <p>Entry point for loading ads. It uses {@link com.brivirel.helpmorelib.ads.AdObservable} to interact
 * with {@link com.brivirel.helpmorelib.ads.AdObserver} (like {@link com.brivirel.helpmorelib.ads.BannerWallFragment})</p>
 */
public class AdManager {

    private static volatile AdManager instance = null;

    /**
     * Double-checked lazy init. It relies on instance being volatile, so other threads never see a
     * half-built object.
     */
    public static AdManager getInstance() {
        if(instance == null) {
            synchronized (AdManager.class) {
                if(instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Request an list of configured {@link com.brivirel.helpmorelib.util.AdUnit},
     * one {@link com.mopub.nativeads.MoPubNative} request per ad unit
     * @param activity can be a {@link android.app.Activity},
     *                 because {@link com.mopub.nativeads.MoPubNative} require it
     * @return null when no ad units are available
     */
    public static AdObservable loadAds(Activity activity) {
        FileLogger.logDebug("AdManager.loadAds#");
        AdObservable listener = null;
        // A null list means there are no ad units. In that case no request is made and null is
        // returned.
        ArrayList<AdUnit> adUnits = AdUnitLoader.loadAdUnits(activity, AppSettings.getInstance().getAdConfigUrl());

        if(adUnits != null) {
            AdLoader adLoader = AdLoader.getInstance();
            // Replaces the shared unit list. AdLoadListener matches each loaded ad against this
            // list by ad unit id.
            adLoader.adUnits = adUnits;
            for(AdUnit adUnit : adLoader.adUnits) {
                // Every request shares the one listener, so all units report to the same observer.
                MoPubNative moPubNative = new MoPubNative(activity, adUnit.adUnitId, adLoader.listener);
                moPubNative.registerAdRenderer(AdLoader.staticRenderer);
                moPubNative.makeRequest(AdLoader.requestParameters);
                FileLogger.logDebug("# loading ad: " + adUnit.name);
            }
            listener = adLoader.listener;
        }
        return listener;
    }

    /**
     * Starts a thread that updates the house ads config, passing the stored ETag
     */
    public static void updateHouseAdsConfig() {
        FileLogger.logDebug("# updateHouseAdsConfig");
        final AppSettings appSettings = AppSettings.getInstance();
        // Skips the refresh when ads are off or the config has no title.
        if(!HelpMoreRegistry.config.showAds || HelpMoreRegistry.config.title == null)
            return;

        // Stores an empty string when the URL is null or empty.
        if(TextUtils.isEmpty(appSettings.getAdConfigUrl()))
            appSettings.setAdConfigUrl("");

        SharedPreferences sharedPrefences = appSettings.getPreferences();
        // An empty ETag is passed when none has been stored yet.
        final String eTag = sharedPrefences.getString("pref_ad_config_etag", "");
        // The download runs on its own thread, so this method returns before it finishes.
        Thread thread = new Thread(new AdUnitLoader.AdUnitLoaderRunnable(eTag, appSettings));
        thread.start();
    }
}
