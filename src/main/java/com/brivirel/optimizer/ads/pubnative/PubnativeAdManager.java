/*
 * Shared singleton that requests native ads and keeps the last list delivered. Callers must set
 * context and iconSize before refreshAds, since the request reads both. A finished request
 * replaces gamesAds with a copy of the delivered ads, and a failure only logs, leaving the
 * previous list in place. openUrl is a separate static helper for opening an ad's link.
 */
package com.brivirel.optimizer.ads.pubnative;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.pubnative.library.model.NativeAdModel;
import net.pubnative.library.request.AdRequest;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Loads the "recommended games" native ads from PubNative and keeps the last ones received.
 */
public class PubnativeAdManager implements AdRequest.AdRequestListener {

    private static final String APP_TOKEN = "YOUR_PUBNATIVE_APP_TOKEN";
    private static final int AD_COUNT = 5;

    /**
     * Created lazily in the synchronized getInstance, so concurrent first calls still share one
     * instance.
     */
    private static PubnativeAdManager instance;

    public Context context;
    /**
     * Sent as the icon_size parameter, a "WxH" string like "80x80" from
     * ImageSize.closestSizeString.
     */
    public String iconSize;
    public ArrayList<NativeAdModel> gamesAds = new ArrayList<>();

    public static synchronized PubnativeAdManager getInstance() {
        if (instance == null) {
            instance = new PubnativeAdManager();
        }
        return instance;
    }

    public void refreshAds() {
        AdRequest request = new AdRequest(context);
        request.setParameter("app_token", APP_TOKEN);
        request.setParameter("ad_count", String.valueOf(AD_COUNT));
        request.setParameter("icon_size", iconSize);
        request.start(AdRequest.Endpoint.NATIVE, this);
    }

    public static void openUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application, start the view.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onAdRequestStarted(AdRequest request) {
    }

    @Override
    public void onAdRequestFinished(AdRequest request, ArrayList<? extends NativeAdModel> ads) {
        // Copying keeps gamesAds an ArrayList owned here, whatever list type the request
        // delivered.
        gamesAds = new ArrayList<>(ads);
    }

    @Override
    public void onAdRequestFailed(AdRequest request, Exception exception) {
        Timber.d("Pubnative request failed: %s", exception.getMessage());
    }
}
