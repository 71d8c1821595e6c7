/*
 * Plugs a PubNative ad request into MoPub's custom native event flow. loadNativeAd picks a token
 * from the server extras and builds a PubnativeNativeAd that holds the MoPub listener, impression
 * tracker and click handler. It then starts a native AdRequest with that same object as the
 * request listener. When the request finishes, the first returned model fills the static ad fields
 * and MoPub is told the ad loaded, while an empty result or a request failure reports an error
 * code instead. prepare uses the stored model, so it depends on a successful load having happened
 * first.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import com.brivirel.ads.advertiser.AdNetwork;

import java.util.ArrayList;
import java.util.Map;

import net.pubnative.library.model.NativeAdModel;
import net.pubnative.library.request.AdRequest;
import net.pubnative.library.request.AdRequestListener;

import timber.log.Timber;

public class PubNativeAd extends CustomEventNative
{
    public PubNativeAd()
    {
        Timber.d("PubNativeAd constructor");
    }

    @Override
    protected void loadNativeAd(
        final Context context,
        final CustomEventNativeListener customEventNativeListener,
        final Map<String, Object> localExtras,
        final Map<String, String> serverExtras
    ) {
        Timber.d("loadNativeAd");
        // Either key is enough to request. When application_token is non-empty it is used as the
        // token, ahead of placement_id.
        String placementId = serverExtras.get("placement_id");
        String applicationToken = serverExtras.get("application_token");
        // Valid when at least one key is non-null and non-empty; with neither present no request
        // is made.
        boolean isAnyValidCredentials = (placementId != null && placementId.length() > 0) ||
            (applicationToken != null && applicationToken.length() > 0);

        if (isAnyValidCredentials) {
            // Example: application_token "" and placement_id "p1" give token "p1";
            // application_token "t1" wins over any placement_id.
            String token = (applicationToken != null && applicationToken.length() > 0) ? serverExtras.get(
                "application_token") : serverExtras.get("placement_id");
            // The ad object is both the MoPub static ad and the request listener, so request
            // results arrive through its callbacks below.
            final PubnativeNativeAd nativeAd = new PubnativeNativeAd(context, token, new ImpressionTracker(
                context), new NativeClickHandler(context), customEventNativeListener);
            Timber.d("loadAd");
            AdRequest request = new AdRequest(nativeAd.context);
            request.setParameter("app_token", nativeAd.token);
            // Asks for a single ad; onAdRequestFinished only reads the first entry anyway.
            request.setParameter("ad_count", "1");
            request.setParameter("icon_size", "200x200");
            request.setParameter("banner_size", "500x300");
            request.setParameter("android_advertiser_id", "YOUR_ANDROID_ADVERTISER_ID");
            request.start(AdRequest.Endpoint.NATIVE, nativeAd);
        } else {
            // Missing credentials fail at once with a configuration error rather than a network
            // error.
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Pubnative static native ad
     */
    public static class PubnativeNativeAd extends StaticNativeAd implements AdRequestListener
    {
        private final ImpressionTracker impressionTracker;
        final Context context;
        final String token;
        private final NativeClickHandler clickHandler;

        private final CustomEventNativeListener listener;
        private NativeAdModel nativeAdModel;

        public PubnativeNativeAd(
            final Context context,
            final String appToken,
            final ImpressionTracker impressionTracker,
            final NativeClickHandler clickHandler,
            final CustomEventNativeListener customEventNativeListener)
        {
            // Keeps the application context, so the ad does not hold on to the caller's activity
            // or view context.
            this.context = context.getApplicationContext();
            this.token = appToken;
            this.impressionTracker = impressionTracker;
            this.clickHandler = clickHandler;
            this.listener = customEventNativeListener;
        }


        public NativeAdModel getPubNativeAd()
        {
            return this.nativeAdModel;
        }

        @Override
        public void handleClick(final View view)
        {
            // The click is reported to MoPub before the destination URL taken from the loaded
            // model is opened.
            notifyAdClicked();
            clickHandler.openClickDestinationUrl(getClickDestinationUrl(), view);
        }

        // AdRequestListener

        @Override
        public void onAdRequestStarted(AdRequest request)
        {
            Timber.d("onAdRequestStarted");
        }

        @Override
        public void onAdRequestFinished(AdRequest request, ArrayList<? extends NativeAdModel> ads)
        {
            // An empty result means the network had nothing to serve, reported as no fill.
            if (ads.isEmpty()) {
                this.listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                return;
            }
            // Copies the first model's fields into the static ad setters that MoPub renderers read
            // from.
            this.nativeAdModel = ads.get(0);
            setClickDestinationUrl(nativeAdModel.click_url);
            setIconImageUrl(nativeAdModel.iconUrl);
            setMainImageUrl(nativeAdModel.bannerUrl);
            setCallToAction(nativeAdModel.ctaText);
            setTitle(nativeAdModel.title);
            setText(nativeAdModel.description);
            this.listener.onNativeAdLoaded(this);
            setPrivacyInformationIconClickThroughUrl("https://www.mopub.com/optout");
        }

        @Override
        public void onAdRequestFailed(AdRequest request, Exception exception)
        {
            Timber.d("onAdRequestFailed");
            // Every request exception maps to UNSPECIFIED; the exception itself is not passed on.
            this.listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
        }

        @Override
        public void prepare(final View view)
        {
            this.impressionTracker.addView(view, this);
            this.clickHandler.setOnClickListener(view, this);
            // Uses nativeAdModel, which is only set after a non-empty onAdRequestFinished; the
            // library confirms the impression itself and this callback only logs.
            nativeAdModel.confirmImpressionAutomatically(view.getContext(), view, new NativeAdModel.Listener() {
                @Override
                public void onAdImpression(NativeAdModel ad) {
                    Timber.d("onAdImpression");
                }
            });
            // Code that reads the view tag, such as getAdNetwork in the native ad view, then
            // reports PUBNATIVE instead of its MOPUB default.
            view.setTag(AdNetwork.PUBNATIVE);
            super.prepare(view);
        }

        @Override
        public void clear(final View view)
        {
            // Undoes the tracker and click registrations made in prepare for this view.
            impressionTracker.removeView(view);
            clickHandler.clearOnClickListener(view);
            super.clear(view);
        }

        @Override
        public void recordImpression(final View view)
        {
            // Only notifies MoPub; no PubNative call is made here.
            notifyAdImpressed();
        }

        @Override
        public void destroy()
        {
            impressionTracker.destroy();
            super.destroy();
        }
    }
}
