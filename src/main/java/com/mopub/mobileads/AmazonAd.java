/*
 * Loads an Amazon banner for the MoPub banner pipeline: loadBanner finds an Activity, picks an ad
 * size from the screen width in dp, resolves the app key from server extras or the manifest, then
 * builds an AdLayout and loads it with this object as its listener. The Amazon SDK's AdListener
 * callbacks then forward load, failure and click events to the MoPub listener stored by
 * loadBanner. onInvalidate tears the layout down.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.mopub.common.util.Views;

import java.util.Map;

/**
 * A banner custom event for the Amazon ads SDK.
 */
public class AmazonAd extends CustomEventBanner implements AdListener {

    public static final String APP_ID_KEY = "appKey";

    private AdLayout adLayout;
    private CustomEventBannerListener listener;

    /*
     * Abstract methods
     */
    @Override
    protected void loadBanner(final Context context, final CustomEventBannerListener customEventBannerListener,
                              final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        this.listener = customEventBannerListener;
        final Activity mainActivity;
        if (context instanceof Activity) {
            mainActivity = (Activity) context;
        } else {
            // A non-Activity context falls back to an Activity passed in local extras under the
            // key activity; with neither, the load fails just below.
            mainActivity = (Activity) localExtras.get("activity");
        }
        if (mainActivity == null) {
            // you must have a reference to an Activity when you request an ad
            if (this.listener != null) {
                this.listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
            return;
        }

        // Get the display metrics so we can determine the pixel density
        final Resources resources = context.getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        final float screenDensity = displayMetrics.density;
        int screenWidth = displayMetrics.widthPixels;
        // Width in dp, e.g. 1200 px at density 2.0 gives 600 dp and selects 600x90, while 1280 px
        // at density 2.0 gives 640 dp and keeps 320x50.
        float screenWidthDensityIndependent = screenWidth / screenDensity;

        // Default size
        AdSize adSize = AdSize.SIZE_320x50;

        // These three checks match exact widths only: 600 and 800 dp both map to 600x90 and 728 dp
        // to 728x90, while any other width below 1024 dp, such as 700, keeps 320x50.
        if (screenWidthDensityIndependent == 600) {
            adSize = AdSize.SIZE_600x90;
        }

        if (screenWidthDensityIndependent == 800) {
            adSize = AdSize.SIZE_600x90;
        }

        if (screenWidthDensityIndependent == 728) {
            adSize = AdSize.SIZE_728x90;
        }

        // Screens at least 1024 dp wide get the 1024x50 size
        if (screenWidthDensityIndependent >= 1024) {
            adSize = AdSize.SIZE_1024x50;
        }

        // Converts the chosen size's height from dp to pixels for the layout params; a 50 dp
        // height at density 2.0 gives 100 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.getHeight(), displayMetrics);

        // First, check the server extras
        String appKey = serverExtras.get(APP_ID_KEY);
        if (appKey == null) {
            // Second, attempt to fall back to the <meta-data> tag in the Android Manifest
            try {
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A missing meta-data bundle or key makes this line throw, and the catch leaves
                // appKey null, so the check below fails the load with a configuration error.
                appKey = applicationInfo.metaData.get("amazon_ads_app_id").toString();
            } catch (Throwable tr) {
                Log.e("MoPub", "Could not find amazon_ads_app_id in meta-data in Android manifest");
            }
        }

        if (appKey == null) {
            Log.d("MoPub", "Amazon banner ad app_id is missing.");
            if (this.listener != null) {
                this.listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
            return;
        }

        AdRegistration.setAppKey(appKey);
        adLayout = new AdLayout(mainActivity, adSize);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, px);
        adLayout.setLayoutParams(lp);
        adLayout.setListener(this);

        AdTargetingOptions adOptions = new AdTargetingOptions();
        adLayout.loadAd(adOptions);
    }

    @Override
    public void onInvalidate() {
        if (adLayout != null) {
            adLayout.destroy();
            // Clearing the listener after destroy stops any later Amazon callback from reaching
            // this discarded event.
            adLayout.setListener(null);
        }

        Views.removeFromParent(adLayout);
    }

    /*
     * AdListener implementation
     */
    @Override
    public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
        // A load callback that arrives without a layout is reported as an UNSPECIFIED failure
        // instead of a loaded banner.
        if (adLayout != null && listener != null) {
            Log.d("MoPub", "Amazon banner ad loaded successfully. Showing ad...");
            listener.onBannerLoaded(adLayout);
        } else if (listener != null) {
            listener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
        }
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
        Log.d("MoPub", "Amazon banner ad failed to load.");
        Log.d("MoPub", error.getCode().toString() + ": " + error.getMessage());
        if (listener != null) {
            // CUSTOM is one shared enum constant, so each failure overwrites its message and code;
            // the code stored is the ordinal of the Amazon error code.
            MoPubErrorCode code = MoPubErrorCode.CUSTOM;
            code.setMessage(error.getMessage());
            code.setErrorCode(error.getCode().ordinal());
            listener.onBannerFailed(code);
        }
    }

    @Override
    public void onAdExpanded(Ad ad) {
        // Amazon's expand event is the one reported to MoPub as a click; collapse and dismiss
        // below only log.
        Log.d("MoPub", "Amazon banner ad clicked.");
        if (listener != null) {
            listener.onBannerClicked();
        }
    }

    @Override
    public void onAdCollapsed(Ad ad) {
        Log.d("MoPub", "Amazon banner ad modal dismissed.");
    }

    @Override
    public void onAdDismissed(Ad ad) {
        Log.d("MoPub", "Amazon banner ad Dismissed.");
    }
}
