package com.talravik.android.lsmsdk;

import android.os.Looper;

import com.talravik.android.lsmsdk.net.HttpUtil;
import com.talravik.android.lsmsdk.net.SdkLogger;

/**
 * Base class for all Ad Adapter Implementations.
 */
@SuppressWarnings("WeakerAccess")
public abstract class AdAdapter implements AdListenerInterface {

    /**
     * The view listening to this adapter
     */
    AdView<?> listener;

    // Common copies of important fields(Convenience)
    /**
     * The ad's config
     */
    protected final AdConfig config;
    /**
     * The ad's tracking info (same as config's tracking info)
     */
    protected final AdTracking tracking;
    /**
     * The current AdRequest
     */
    protected final AdRequest2 request;

    /**
     * the type of the top level class for this adapter
     */
    private final Class<?> adClass;

    /**
     * Constructs the Adapter Super object.
     */
    public AdAdapter(AdRequest2 request, AdConfig config) {
        this.config = config;
        // config must be non-null here. tracking is the same object as config.tracking, so both
        // fields always agree.
        this.tracking = config.tracking;

        // Cache the top level class for this adapter's ad type.
        this.adClass = (AdType.INTERSTITIAL == config.adType) ?
                InterstitialAdAdapter.class : NonInterstitialAdAdapter.class;

        this.request = request;
    }

    // ============================ AdLoader Listener =======================


    /**
     * Validates the contract that all calls into this class must be from the main thread.
     */
    protected static void checkMainThread() {
        // Throws on any thread other than the main looper's, so violations fail immediately rather
        // than racing UI state.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new RuntimeException("An AdapterListener's callback was called by a different thread.");
        }
    }

    @Override
    public final void setListener(AdView<?> listener) {
        this.listener = listener;
    }

    /**
     * Reports to the server that an impression has occurred for the given AdResponse.
     */
    @Override
    public void trackImpression() {
        // The request is marked SHOWN before the impression URL fires, so its state is updated
        // even if firing fails.
        request.setState(AdRequest2.AdState.SHOWN);

        final String url = tracking.urls.impressionUrl;
        SdkLogger.LOG.info("Tracking impression = " + url);
        HttpUtil.fireTrackingUrl(url, AdRequest2.HTTP_CLIENT);

        // finishTracking runs only after the URL has been handed to HttpUtil.
        request.finishTracking();
    }

    @Override
    public void onClick() {
        // Nothing to do here. Some ad adapters will override this method to ensure that
        // required controllers are in a good state.
    }

    /**
     * Tracks the fact we can not complete a request.
     */
    protected final void trackNoBid() {
        // Loading stops first so that no further load result can arrive while the no-bid is being
        // recorded.
        request.stopLoading();

        // Grab an AdMediaInfo (winning or next in line) to establish a current bid price.
        final AdResponse2 response = request.response;
        // The bid price comes from the current media info when one exists; otherwise the default
        // below fills it in, so the request always ends with a price.
        if (response != null) {
            final AdMediaInfo mip = response.getCurrentMediaInfo();
            if (mip != null){
                request.bidPrice = mip.bidPrice;
            }
        }

        // If there was no bid price set at this point, set a default one.
        if (!request.hasBidPrice()) {
            request.setDefaultBidPrice();
        }

        // The NOT_LOADED state is set before tracking and before the listener is told, so onNoBid
        // sees the final state.
        request.setState(AdRequest2.AdState.NOT_LOADED);

        final String url = tracking.urls.noBidUrl;
        SdkLogger.LOG.info("Tracking nobid = " + url);
        HttpUtil.fireTrackingUrl(url, AdRequest2.HTTP_CLIENT);

        request.finishTracking();

        // Notify the request's listener, if any.
        if (request.listener != null) {
            // The listener is notified last, after tracking has finished.
            request.listener.onNoBid();
        }
    }
}
