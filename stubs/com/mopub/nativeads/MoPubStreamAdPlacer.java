// Stand-in for MoPub's MoPubStreamAdPlacer (MoPub SDK): its ad loads never fill, so it holds no
// ads and every position is content.
package com.mopub.nativeads;

import android.app.Activity;
import android.view.View;

public class MoPubStreamAdPlacer {

    public MoPubStreamAdPlacer(Activity activity, MoPubNativeAdPositioning.MoPubServerPositioning positioning) {
    }

    public MoPubStreamAdPlacer(Activity activity, MoPubNativeAdPositioning.MoPubClientPositioning positioning) {
    }

    public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
    }

    /**
     * Loads nothing, so no ad is ever placed, unlike MoPub, which requests ads here and reports
     * each placed one to the listener.
     */
    public void loadAds(String adUnitId) {
    }

    public void loadAds(String adUnitId, RequestParameters requestParameters) {
    }

    public void setItemCount(int count) {
    }

    public void insertItem(int position) {
    }

    public void removeItem(int position) {
    }

    public void placeAdsInRange(int start, int end) {
    }

    public boolean isAd(int position) {
        return false;
    }

    public int removeAdsInRange(int start, int end) {
        return 0;
    }

    public void clearAds() {
    }

    public int getAdViewTypeCount() {
        return 0;
    }

    public int getAdViewType(int position) {
        return 0;
    }

    public MoPubAdRenderer getAdRendererForViewType(int viewType) {
        return null;
    }

    public Object getAdData(int position) {
        return null;
    }

    public void bindAdView(NativeAd nativeAd, View view) {
    }

    public void destroy() {
    }
}
