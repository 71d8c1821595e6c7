/*
 * Builds, once, the renderer and request parameters that AdManager attaches to each MoPubNative
 * request, and owns the one listener all those requests report to. AdManager must set adUnits
 * before requests are made, because each loaded ad is matched back to its AdUnit by unit id. The
 * matched pair is then wrapped in an AdHolder and passed to the single registered observer, if
 * there is one.
 */
package com.brivirel.helpmorelib.ads;

import com.brivirel.helpmorelib.R;
import com.brivirel.helpmorelib.util.AdUnit;
import com.brivirel.helpmorelib.util.FileLogger;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the MoPub renderer, request parameters and load listener. This is a Singleton class.
 */
public class AdLoader
{
    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile AdLoader instance = null;
    /**
     * Static fields set in the private constructor, so they are null until getInstance has run
     * once.
     */
    static MoPubStaticNativeAdRenderer staticRenderer;
    static RequestParameters requestParameters;

    /**
     * Replaced on each load by AdManager; read in onNativeLoad to find an ad's unit.
     */
    List<AdUnit> adUnits;
    AdLoadListener listener;

    public static AdLoader getInstance()
    {
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // from each creating one.
        if(instance == null)
        {
            synchronized (AdLoader.class) {
                if(instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return  instance;
    }

    private AdLoader() {
        this.listener = new AdLoadListener();

        // initialize render
        this.staticRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.item_app_ad_recommended).mainImageId(R.id.iv_ad_banner).
                textId(R.id.tv_description).callToActionId(R.id.btn_install).build());

        // The ad fields asked of the server for each request.
        EnumSet set = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE);
        this.requestParameters = new RequestParameters.Builder().desiredAssets(set).build();
    }

    /**
     * Listener for receiving the ad load. {@link com.brivirel.helpmorelib.ads.AdObservable} also save
     * one and only one {@link com.brivirel.helpmorelib.ads.AdObserver}.
     * (like {@link com.brivirel.helpmorelib.ads.BannerWallFragment})
     */
    final class AdLoadListener implements AdObservable, MoPubNative.MoPubNativeNetworkListener {
        /**
         * One observer at a time; registering another replaces it.
         */
        AdObserver observer = null;

        @Override
        public final void onNativeLoad(NativeAd ad)
        {
            FileLogger.logDebug("onNativeLoad");

            // retrieve the AdUnit which the given ad belongs
            AdUnit adUnit = null;
            // Takes the first unit whose id equals the ad's unit id. If none matches, adUnit stays
            // null and AdAdapter places the ad at slot 0.
            Iterator iterator = AdLoader.this.adUnits.iterator();
            AdUnit cursor;
            do {
                if(iterator.hasNext())
                    cursor = (AdUnit)iterator.next();
                else
                    break;

                if (!cursor.adUnitId.equals(ad.getAdUnitId()))
                    continue;

                adUnit = cursor;
                break;
            } while (true);

            // callback
            AdHolder adHolder = new AdHolder(ad, adUnit);
            // With no observer registered, the loaded ad is not kept.
            if(this.observer != null) {
                FileLogger.logDebug("observer.notifyAdLoaded");
                this.observer.onAdLoaded(adHolder);
            }
        }

        @Override
        public final void onNativeFail(NativeErrorCode errorCode) {
            // Failures are only logged; nothing is retried.
            FileLogger.logDebug("onNativeFail" + errorCode);
        }

        @Override
        public final void registerObserver(AdObserver adObserver)
        {
            FileLogger.logDebug("Observable.registerObserver");
            this.observer = adObserver;
        }

        @Override
        public final void removeObserver()
        {
            FileLogger.logDebug("Observable.removeObserver");
            // Later loads are not delivered until an observer registers again.
            this.observer = null;
        }
    }
}
