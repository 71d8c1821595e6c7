/*
 * Wraps a MoPub banner view with load-time and failure tracking, refresh control driven by
 * visibility, click de-duplication and a parallel QuickBannerView. The constructor registers for
 * the optimizer-config local broadcast. When that broadcast arrives, onConfigLoaded tracks the
 * config delay and calls loadAd, which stamps loadStartTime, marks the first banner as pending and
 * starts the quick banner through invalidateAdapters. The overridden hooks e, a(String), a(), f,
 * a(MoPubErrorCode) and b add timing, tracking and click filtering around their superclass calls.
 * The QuickBannerListener callbacks put the quick banner's view into this layout until a()
 * destroys the quick banner, and destroy unregisters the receiver.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.ads.advertiser.AdNetwork;
import com.brivirel.ads.advertiser.base.AdvertiserTracker;
import com.brivirel.ads.advertiser.base.OptimizerConfigReceiver;
import com.mopub.optimizer.OptimizerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Smart banner view with statistics and utilities
 */
public class OptimizedBannerView extends CachedBannerView implements OptimizerConfigReceiver.OptimizerConfigListener, QuickBannerView.QuickBannerListener {

    private OptimizerConfigReceiver optimizerReceiver;
    private long loadStartTime;    //start of the currently tracked banner load, 0 when nothing is tracked
    /**
     * Set by loadAd and cleared only when the first a(String) report is tracked; while it is set,
     * e() leaves loadStartTime alone, so the first delay is measured from loadAd.
     */
    private boolean firstBannerPending;
    /**
     * Gates every AdvertiserTracker event in this class and, through isEventsEnabled, the quick
     * banner's own tracking too.
     */
    private boolean eventsEnabled = true;
    /**
     * Created lazily by invalidateAdapters, then destroyed and nulled in a() and
     * onQuickBannerFailed, so a new one is built on the next load.
     */
    private QuickBannerView quickBanner;
    /**
     * When false, invalidateAdapters never creates or reloads a quick banner.
     */
    private boolean quickBannerEnabled = true;

    private boolean bannerClicked;    //suppresses repeated clicks until the next ad is loaded

    public OptimizedBannerView(Context context) {
        this(context, null);
    }

    public OptimizedBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!Log.isLoggable("Advertiser", Log.INFO)) {
            System.out.println("To enable debug logging on a device run:\nadb shell setprop log.tag.Advertiser VERBOSE");
        }

        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "Registering for optimizer config updates");
        }
        // The receiver reaches onConfigLoaded through its listener field, and its registered flag
        // lets destroy unregister only what was actually registered.
        optimizerReceiver = new OptimizerConfigReceiver();
        Context receiverContext = getContext();
        optimizerReceiver.listener = this;
        IntentFilter filter = new IntentFilter("com.brivirel.ads.advertiser.base.OPTIMIZER_CONFIG_LOADED_ACTION");
        LocalBroadcastManager.getInstance(receiverContext).registerReceiver(optimizerReceiver, filter);
        optimizerReceiver.registered = true;
    }

    public void enableEventsLogging(boolean enable) {
        eventsEnabled = enable;
    }

    public void enableQuickBanner(boolean enable) {
        quickBannerEnabled = enable;
    }

    /**
     * With pause true the controller's a() and f() are invoked; with false, an existing ad
     * response resumes through the controller's e(), while a view that never got a response starts
     * a fresh loadAd instead.
     */
    public void pauseRefreshing(boolean pause) {
        if (pause) {
            getAdViewController().a();
            getAdViewController().f();
        } else {
            if (getAdResponse() != null) {
                getAdViewController().e();
            } else {
                loadAd();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        int currentVisibility = getVisibility();
        super.setVisibility(visibility);
        // Only a real change acts, so repeated calls with the same value neither pause nor reload
        // again.
        if (currentVisibility != visibility) {
            switch (visibility) {
                case View.VISIBLE:
                    {
                        // Returning from INVISIBLE undoes the pause applied below, while returning
                        // from GONE re-enables the autorefresh that GONE switched off.
                        if (currentVisibility == View.INVISIBLE) {
                            pauseRefreshing(false);
                        } else {
                            setAutorefreshEnabled(true);
                        }
                    }
                    break;
                case View.INVISIBLE:
                    pauseRefreshing(true);
                    break;
                // GONE turns autorefresh off rather than pausing; as the last case it needs no
                // break.
                case View.GONE:
                    setAutorefreshEnabled(false);
            }
        }
    }

    @Override
    public void onConfigLoaded(long loadingTime) {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "Optimizer config loaded");
        }

        if (eventsEnabled) {
            Map<String, String> data = new HashMap<String, String>();
            // Integer division truncates to whole quarter seconds before scaling: 1730 ms gives
            // 1730/250 = 6, and 6/4f reports "1.5".
            data.put("loadingDuration", String.valueOf(Math.round(loadingTime / 250) / 4f));
            AdvertiserTracker.track("ADS_Optimizer_Config_Loading_Time", data);
        }
        // Each config broadcast starts a new load, even when events are disabled.
        loadAd();
    }

    /**
     * Load new Ad only if currently view attached and visible
     */
    @Override
    public void forceRefresh() {
        // isShown is false when this view or any ancestor is not visible or the view is detached,
        // so hidden banners are not refreshed.
        if (isShown()) {
            super.forceRefresh();
            invalidateAdapters();
        }
    }

    /**
     * Entry method to initialize banner loading
     */
    @Override
    public void loadAd() {
        super.loadAd();
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "Start loading first banner");
        }
        // Every loadAd restarts first-banner timing, so the next timed a(String) is tracked as
        // ADS_First_Banner_Delay when events are enabled.
        firstBannerPending = true;
        loadStartTime = System.currentTimeMillis();
        invalidateAdapters();
    }

    @Override
    public void invalidateBannerAdapter() {
        super.invalidateBannerAdapter();
        if (quickBanner != null) {
            quickBanner.invalidateBannerAdapter();
        }
    }

    @Override
    public void destroy() {
        // The receiver is unregistered only if the constructor registered it, and its listener is
        // cleared so it no longer holds this view.
        if (optimizerReceiver != null && getContext() != null) {
            Context receiverContext = getContext();
            if (optimizerReceiver.registered) {
                LocalBroadcastManager.getInstance(receiverContext).unregisterReceiver(optimizerReceiver);
            }
            optimizerReceiver.listener = null;
            optimizerReceiver.registered = false;
        }
        if (quickBanner != null) {
            quickBanner.destroy();
        }
        super.destroy();
    }

    @Override
    protected final void e() {
        super.e();
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "Start loading banner");
        }
        // For later banners the load timer restarts here; for the first one it keeps the loadAd
        // timestamp.
        if (!firstBannerPending) {
            loadStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected final void a(String adapterClass) {
        super.a(adapterClass);
        // loadStartTime is 0 when no load is being timed, and the reset at the end means each
        // timed load yields at most one report.
        if (loadStartTime > 0) {
            AdNetwork network = AdNetwork.MOPUB;
            if (adapterClass != null) {
                // Reduces a fully qualified class name to its simple name for the AdNetwork
                // lookup; a name with no dot is kept whole, because lastIndexOf returns -1. A null
                // adapterClass counts as MOPUB.
                adapterClass = adapterClass.substring(adapterClass.lastIndexOf(".") + 1);
                network = AdNetwork.fromClassName(adapterClass);
            }
            // Example: a 2600 ms load gives 2600/250 = 10, which is reported as "2.5".
            final String delay = String.valueOf(Math.round((System.currentTimeMillis() - loadStartTime) / 250) / 4f);    //delay in seconds

            Map<String, String> params = new HashMap<String, String>();
            params.put("country", OptimizerConfig.getInstance().getLocale());
            params.put("interval", delay);
            params.put("network", network.networkName);
            if(Log.isLoggable("Advertiser", Log.DEBUG)) {
                Log.d("Advertiser", (firstBannerPending ? "First ":"") + "Banner attempt success(" + network.networkName + ") Delay: " + delay + " Country: " + OptimizerConfig.getInstance().getLocale());
            }
            if (eventsEnabled) {
                if (firstBannerPending) {
                    firstBannerPending = false;
                    AdvertiserTracker.track("ADS_First_Banner_Delay", params);
                } else {
                    AdvertiserTracker.track("ADS_Banner_Loading_Time", params);
                }
            }
            loadStartTime = 0;
        }
    }

    @Override
    protected final void a() {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "adLoaded");
        }
        // a() re-arms click handling in f() and tears down the quick banner before passing on to
        // the superclass.
        bannerClicked = false;
        if (quickBanner != null) {
            quickBanner.destroy();
            quickBanner = null;
        }
        super.a();
    }

    @Override
    protected final void f() {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "onBannerClicked");
        }
        // Only the first f() after each a() reaches the superclass; later calls are logged and
        // dropped.
        if (!bannerClicked) {
            bannerClicked = true;
            super.f();
        } else {
            if (Log.isLoggable("Advertiser", Log.WARN)) {
                Log.w("Advertiser", "Already Clicked! Skip");
            }
        }
    }

    @Override
    protected final boolean a(MoPubErrorCode errorCode) {
        // The failure is tracked before the superclass decides the return value, and the network
        // named comes from getFutureAdNetwork.
        if (eventsEnabled) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("country", OptimizerConfig.getInstance().getLocale());
            params.put("error_description", errorCode.getMessage());
            params.put("error_code", String.valueOf(errorCode.getErrorCode()));
            params.put("network", getFutureAdNetwork().networkName);
            AdvertiserTracker.track("ADS_Banner_Loading_Fail", params);
        }
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "Banner attempt failed " + errorCode + "(" + getFutureAdNetwork() + ") Country: " + OptimizerConfig.getInstance().getLocale());
        }
        return super.a(errorCode);
    }

    @Override
    protected final void b(MoPubErrorCode errorCode) {
        // The superclass runs first, and the total failure is tracked afterwards.
        super.b(errorCode);
        if (eventsEnabled) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("country", OptimizerConfig.getInstance().getLocale());
            params.put("error_description", errorCode.getMessage());
            params.put("error_code", String.valueOf(errorCode.getErrorCode()));
            params.put("network", getFutureAdNetwork().networkName);
            AdvertiserTracker.track("ADS_Banner_Loading_Total_Fail", params);
        }
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "Banner totally failed " + errorCode + "(" + getFutureAdNetwork() + ") Country: " + OptimizerConfig.getInstance().getLocale());
        }
    }

    @Override
    public void onQuickBannerReady() {
        // When b is null, this callback does nothing.
        if (b != null) {
            b.setStartLoadingTime(System.currentTimeMillis());
            b.e();
        }
    }

    @Override
    public void onQuickBannerFailed(final AdNetwork adNetwork, MoPubErrorCode err) {
        // The failed quick banner is dropped; invalidateAdapters builds a fresh one on the next
        // load.
        if (quickBanner != null) {
            quickBanner.destroy();
            quickBanner = null;
        }
        // err is null when QuickBannerView reports that the optimizer config disables quick
        // banners, and nothing is tracked then; adNetwork is also null in that case, and this
        // guard keeps its networkName from being read.
        if (eventsEnabled && err != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("country", OptimizerConfig.getInstance().getLocale());
            params.put("error_description", err.getMessage());
            params.put("error_code", String.valueOf(err.getErrorCode()));
            params.put("network", adNetwork.networkName);
            AdvertiserTracker.track("ADS_Quick_Banner_Loading_Total_Fail", params);
        }
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "Quick Banner totally failed " + err + "(" + adNetwork + ") Country: " + OptimizerConfig.getInstance().getLocale());
        }
    }

    @Override
    public void quickAdViewReady(View chdView, ViewGroup.LayoutParams layoutParams) {
        // QuickBannerView forwards its addView here instead of attaching the child to itself, so
        // the quick ad is shown by replacing this view's children, and the banner listener is told
        // that this view loaded.
        removeAllViews();
        addView(chdView, layoutParams);
        if (getBannerAdListener() != null) {
            getBannerAdListener().onBannerLoaded(this);
        }
    }

    @Override
    public boolean isEventsEnabled() {
        return eventsEnabled;
    }

    ///////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////

    private void invalidateAdapters() {
        //start a quick banner request when quick banners are enabled
        if (quickBannerEnabled) {
            if (quickBanner == null) {
                // The quick banner reports back through this view's QuickBannerListener methods
                // and shares its banner listener.
                quickBanner = new QuickBannerView(getContext(), this);
                quickBanner.setBannerAdListener(getBannerAdListener());
            }
            // Called on every load, but QuickBannerView restarts only when it is idle or the ad
            // unit key has changed.
            quickBanner.initAndLoad();
        }
    }
}
