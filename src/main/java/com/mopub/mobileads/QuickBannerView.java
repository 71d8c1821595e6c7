/*
 * Runs one quick banner load under a time limit and reports the outcome to a QuickBannerListener
 * instead of showing the ad itself. initAndLoad picks the phone or tablet ad unit from
 * OptimizerConfig, starts the load with autorefresh off and arms a Handler timeout. The overridden
 * e, a(String) and b hooks record the start time, cancel the timeout and report readiness or
 * failure, and a(String) also tracks the load delay. Any view added to this view is handed to the
 * listener through addView. The loading flag, the handler and the listener are the shared state,
 * and destroy releases the last two.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.ads.advertiser.AdNetwork;
import com.brivirel.ads.advertiser.base.AdvertiserTracker;
import com.brivirel.ads.advertiser.base.R;
import com.mopub.optimizer.OptimizerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a single quick banner with a time limit and hands its view to the listener
 */
public class QuickBannerView extends MoPubView {
    /**
     * True from the start of a load until a(String) or b clears it; together with the ad unit key,
     * it decides whether initAndLoad restarts.
     */
    private boolean loading;
    /**
     * Set in e() and read by a(String) to compute the delay.
     */
    private long startTime;
    private Handler timeoutHandler;
    private QuickBannerListener listener;

    /**
     * Reports QUICK_BANNER_TIMEOUT through the listener. releaseHandler removes it, so it fires
     * only if neither a(String), b nor destroy ran within the limit.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            if (Log.isLoggable("Advertiser", Log.DEBUG)) {
                Log.d("Advertiser", "QuickBannerView - time is over");
            }
            if (listener != null) {
                listener.onQuickBannerFailed(getAdNetwork(), MoPubErrorCode.QUICK_BANNER_TIMEOUT);
            }
        }
    };


    public interface QuickBannerListener {
        void onQuickBannerReady();
        void onQuickBannerFailed(final AdNetwork adNetwork, MoPubErrorCode err);
        void quickAdViewReady(final View chdView, final ViewGroup.LayoutParams layoutParams);
        /**
         * Lets this view read the owner's tracking switch, so its own events follow it.
         */
        boolean isEventsEnabled();
    }

    public QuickBannerView(final Context context) {
        super(context);
    }

    public QuickBannerView(final Context context, QuickBannerListener listener) {
        this(context, null, listener);
    }

    public QuickBannerView(final Context context, final AttributeSet attrs, QuickBannerListener listener) {
        super(context, attrs);
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void initAndLoad() {
        setAutorefreshEnabled(false);
        final OptimizerConfig config = OptimizerConfig.getInstance();
        final String mopubKey;
        // The is_tablet boolean resource chooses between the tablet and phone ad unit keys.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            mopubKey = config.getQuickBannerTabletKey();
        } else {
            mopubKey = config.getQuickBannerPhoneKey();
        }

        if (config.isQuickBannerEnabled()) {
            // A load starts only when b exists and either nothing is loading or the current ad
            // unit id is null or differs from the chosen key; a repeat call for the same key while
            // loading changes nothing and leaves the running timeout in place.
            if (b != null && (!loading || b.getAdUnitId() == null || !b.getAdUnitId().equals(mopubKey))) {
                //Not loading yet, or loading a different ad unit
                if (Log.isLoggable("Advertiser", Log.DEBUG)) {
                    Log.d("Advertiser", "QuickBannerView - load ad");
                }
                // When the unit is switched mid-load, b.a() is called before the new unit is set.
                if (loading) {
                    b.a();
                }
                loading = true;
                b.setAdUnitId(mopubKey);
                b.loadAd();
                // Any earlier timeout is cancelled first; the new Handler is bound to the calling
                // thread's Looper and schedules the limit from getQuickBannerLimit in
                // milliseconds.
                releaseHandler();
                timeoutHandler = new Handler();
                timeoutHandler.postDelayed(timeoutRunnable, config.getQuickBannerLimit());
            }
        } else {
            if (listener != null) {
                // Both arguments are null here, and OptimizedBannerView uses the null error to
                // skip tracking.
                listener.onQuickBannerFailed(null, null);    //Quick banner disabled on optimizer config
            }
        }
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "QuickBannerView - InitAndLoad Quick banner enabled: " + config.isQuickBannerEnabled() + " MopubKey: " + mopubKey);
        }
    }

    @Override
    public void destroy() {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "QuickBannerView - destroy");
        }
        // Cancelling the timeout and dropping the listener keep a pending timer or a later
        // callback from reaching the owner after destroy.
        releaseHandler();
        listener = null;
        super.destroy();
    }

    @Override
    protected final void e() {
        super.e();
        startTime = System.currentTimeMillis();
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "QuickBannerView - adLoadingStarted");
        }
    }

    @Override
    protected final void b(MoPubErrorCode errorCode) {
        super.b(errorCode);
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "QuickBannerView - adFailed");
        }
        // A failure clears loading so the next initAndLoad can retry, and it cancels the timeout
        // so the owner is not told twice.
        loading = false;
        releaseHandler();
        if (listener != null) {
            listener.onQuickBannerFailed(getAdNetwork(), errorCode);
        }
    }

    @Override
    protected final void a(String adapterClass) {
        super.a(adapterClass);
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "QuickBannerView - adReady");
        }
        loading = false;
        if (listener != null) {
            listener.onQuickBannerReady();
        }
        releaseHandler();

        AdNetwork network = AdNetwork.MOPUB;
        if (adapterClass != null) {
            adapterClass = adapterClass.substring(adapterClass.lastIndexOf(".") + 1);
            network = AdNetwork.fromClassName(adapterClass);
        }
        // Uses the same quarter-second truncation as the main banner: 900 ms gives 3/4f = "0.75".
        final String delay = String.valueOf(Math.round((System.currentTimeMillis() - startTime) / 250) / 4f);    //delay in seconds
        Map<String, String> params = new HashMap<String, String>();
        params.put("country", OptimizerConfig.getInstance().getLocale());
        params.put("interval", delay);
        params.put("network", network.networkName);
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "Quick Banner - attempt success(" + network.networkName + ") Delay: " + delay + " Country: " + OptimizerConfig.getInstance().getLocale());
        }
        // Tracked only when an owner is attached and has events enabled.
        if (listener != null && listener.isEventsEnabled()) {
            AdvertiserTracker.track("ADS_Quick_Banner_Loading_Time", params);
        }
    }

    @Override
    public void addView(final View chdView, ViewGroup.LayoutParams layoutParams) {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "QuickBannerView - addView");
        }
        if (listener != null) {
            listener.quickAdViewReady(chdView, layoutParams);
        }
    }

    private void releaseHandler() {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "QuickBannerView - releaseHandler");
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler = null;
        }
    }

    public AdNetwork getAdNetwork() {
        String adNetworkName = null;
        // The network comes from the simple name of the custom event class; with no ad response,
        // null is passed to AdNetwork.fromClassName.
        if (getAdResponse() != null && getAdResponse().getCustomEventClassName() != null) {
            adNetworkName = getAdResponse().getCustomEventClassName();
            adNetworkName = adNetworkName.substring(adNetworkName.lastIndexOf(".")+1);
        }
        return AdNetwork.fromClassName(adNetworkName);
    }
}
