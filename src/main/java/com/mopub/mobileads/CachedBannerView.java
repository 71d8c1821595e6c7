/*
 * Keeps two banner adapters and their ad responses side by side so a new ad can load while the
 * previous one stays in place: slot 0 holds the adapter of the last successful load and slot 1 the
 * one in progress. a(AdResponse) puts a new response and adapter into slot 1, and a() promotes
 * slot 1 to slot 0 once the load succeeds, calling b() on the adapter it replaces. Impression and
 * click tracking read the slot 0 response, while getAdResponse returns slot 1. forceRefresh,
 * invalidateBannerAdapter and destroy clear both slots.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.brivirel.ads.advertiser.AdNetwork;
import com.mopub.mobileads.factories.CustomEventBannerAdapterFactory;
import com.mopub.network.AdResponse;

public class CachedBannerView extends MoPubView {
    protected AdResponse[] adResponses = new AdResponse[2];
    private CustomEventBannerAdapter[] adapters = new CustomEventBannerAdapter[2];

    public CachedBannerView(final Context context) {
        super(context);
    }

    public CachedBannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AdNetwork getAdNetwork() {
        // Reads the class name of the slot 0 response with its package stripped;
        // getFutureAdNetwork does the same for slot 1. An empty slot passes null to
        // AdNetwork.fromClassName.
        return AdNetwork.fromClassName(adResponses[0] != null ? stripPackageName(adResponses[0].getCustomEventClassName()) : null);
    }

    public AdNetwork getFutureAdNetwork() {
        return AdNetwork.fromClassName(adResponses[1] != null ? stripPackageName(adResponses[1].getCustomEventClassName()) : null);
    }

    @Override
    protected final void a(final AdResponse response) {
        // fail immediately if there's no proper interface implementation to handle callbacks
        if (b == null) {
            return;
        }

        if (TextUtils.isEmpty(response.getCustomEventClassName())) {
            if (Log.isLoggable("Advertiser", Log.DEBUG)) {
                Log.d("Advertiser", "CachedBannerView - Couldn't invoke custom event because " +
                        "the server did not specify one.");
            }
            a(MoPubErrorCode.ADAPTER_NOT_FOUND);
            return;
        }

        adResponses[1] = response;

        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "CachedBannerView - Loading custom event adapter.");
        }
        // With a slot 0 adapter present, any adapter still pending in slot 1 gets b() before it is
        // replaced; with slot 0 empty, the slot 1 adapter, possibly null, moves into slot 0
        // instead.
        if (adapters[0] != null) {
            if (adapters[1] != null) {
                adapters[1].b();
            }
        } else {
            adapters[0] = adapters[1];
        }
        adapters[1] = CustomEventBannerAdapterFactory.create(this, response.getCustomEventClassName(),
                response.getServerExtras(), b.getBroadcastIdentifier(), b.getAdReport());
        adapters[1].a();
    }

    @Override
    public AdResponse getAdResponse() {
        return adResponses[1];
    }

    @Override
    public void forceRefresh() {
        super.forceRefresh();
        invalidateAdapters();
    }

    @Override
    public void invalidateBannerAdapter() {
        super.invalidateBannerAdapter();
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "CachedBannerView - direct call invalidateBannerAdapter");
        }
        invalidateAdapters();
    }

    @Override
    public void destroy() {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "CachedBannerView - destroy. invalidate adapters");
        }
        invalidateAdapters();
        setBannerAdListener(null);
        super.destroy();
    }

    @Override
    protected void a() {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "CachedBannerView - adLoaded. switch adapters");
        }
        // The previous slot 0 adapter gets b() before slot 1 overwrites it, and slot 1 is emptied
        // so a later a(AdResponse) does not call b() on the adapter now in use.
        if (adapters[0] != null) {
            adapters[0].b();
        }
        adapters[0] = adapters[1];
        adapters[1] = null;
        adResponses[0] = adResponses[1];
        super.a();
    }

    @Override
    protected boolean a(MoPubErrorCode errorCode) {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "CachedBannerView - ad attempt failed. invalidate adapter");
        }
        // Both failure paths call b() on the pending slot 1 adapter but leave slot 0 and its
        // response in place.
        if (adapters[1] != null) {
            adapters[1].b();
        }
        return super.a(errorCode);
    }

    @Override
    protected void b(MoPubErrorCode errorCode) {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "CachedBannerView - adFailed. invalidate adapter");
        }
        if (adapters[1] != null) {
            adapters[1].b();
        }
        super.b(errorCode);
    }

    @Override
    protected final void b() {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "CachedBannerView - Tracking impression for native adapter.");
        }
        // Tracking uses the slot 0 response, the one from the last promotion, not the pending one.
        if (b == null || adResponses[0] == null) {
            return;
        }

        b.a(adResponses[0].getImpressionTrackingUrl());
    }

    @Override
    protected final void c() {
        if (b == null || adResponses[0] == null) {
            return;
        }
        String clickUrl = adResponses[0].getClickTrackingUrl();
        b.a(clickUrl, adResponses[0].getCustomEventClassName());
        f();
    }

    private static String stripPackageName(String fullClassName) {
        // Keeps the text after the last dot, e.g. com.mopub.mobileads.AmazonAd gives AmazonAd; a
        // name without a dot has lastIndexOf -1, so the whole string is kept.
        return fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
    }

    private void invalidateAdapters() {
        for (int i = 0; i < adapters.length; i++) {
            if (adapters[i] != null) {
                adapters[i].b();
                adapters[i] = null;
            }
        }
        // Responses are cleared along with the adapters, so getAdNetwork and getFutureAdNetwork
        // both pass null afterwards.
        for (int i = 0; i < adResponses.length; i++) {
            adResponses[i] = null;
        }
    }
}
