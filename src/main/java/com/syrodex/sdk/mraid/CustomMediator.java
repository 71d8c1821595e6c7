/*
 * Mediator that loads a client-supplied adapter class named in the custom mediation info of a
 * MediationResponse. load stores the response and calls loadCustomAd, which builds the class by
 * reflection and checks it against CustomInterstitial or CustomBanner depending on the request
 * type. For banners it also writes width and height in dp into the info's params. Failures go
 * through notifyFailure, which says nothing once the mediator is stopped or has no listener.
 */
package com.syrodex.sdk.mraid;

import android.util.DisplayMetrics;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import com.syrodex.sdk.AdapterConfig;
import com.syrodex.sdk.CustomMediationInfo;
import com.syrodex.sdk.MediationResponse;
import com.syrodex.util.RFMLog;

/**
 * Generic mediator class to be use with references of customized Mediation providers
 */
public final class CustomMediator extends BaseMediator {

    /**Reference to the CustomBanner from the client.*/
    private CustomBanner banner;
    /**Reference to the CustomInterstitial from the client.*/
    private CustomInterstitial interstitial;

    /**
     * Both listeners are replaced with new empty anonymous implementations on each successful load
     * of their kind.
     */
    private BannerListener bannerListener;
    private InterstitialListener interstitialListener;

    /**
     * No-argument constructor of the adapter class from the most recent load attempt.
     */
    Constructor<?> customClass;

    /**Reference to the {@link MediationResponse} being loaded. */
    private MediationResponse response;

    @Override
    public void setup(final MediatorListener listener, final AdapterConfig adapterConfig) {
        super.setup(listener, adapterConfig);
    }

    @Override
    public void load(final MediationResponse response) {
        // A null response is ignored: the previous response stays and no failure is reported.
        if (response != null) {
            this.response = response;
        } else {
            return;
        }
        // loadCustomAd returns true when it has succeeded or has already reported the failure
        // itself. Only a false result or an exception leads to the single failure report below.
        boolean isRefresh = true;
        try {
            isRefresh = this.loadCustomAd();
        } catch (Exception e) {
            if (RFMLog.isDebugEnabled()) {
                e.printStackTrace();
            }
            isRefresh = false;
        }
        if (!isRefresh) {
            this.notifyFailure("Failed to load ad");
        }
    }

    @Override
    public void cleanup() {
      if (RFMLog.isDebugEnabled()) {
        RFMLog.logDebug("RFMCustomMediator", "adRequestStatus",
            "Reset custom mediator");
      }
      // Resets only while not stopped, so repeated cleanup calls do nothing. The held banner or
      // interstitial is not cleared, so isReady can still return true afterwards.
      if (!this.stopped) {
        super.reset();
      }
    }

    @Override
    public boolean isReady() {
        // Has a side effect: each call that returns true also calls onAdReady on the listener, if
        // one is set.
        boolean flag = false;
        if (this.banner != null || this.interstitial != null) {
            flag = true;
            if (this.listener != null)
                this.listener.onAdReady();
        }
        return flag;
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Loads the Custom Mediation ad provider
     *
     * @return true if the adapter class could be instantiated or failure was already notified;
     * false otherwise.
     */
    private boolean loadCustomAd() {

        // Stays false only when the class cannot be found or built. From the point of
        // instantiation on, every return value is true.
        boolean flag = false;
        // Must have been set by setup. If it or its adRequest is null, the exception is caught by
        // the inner catch and only logged.
        AdapterConfig config = this.adapterConfig;
        CustomMediationInfo f = null;
        MediationResponse current = this.response;
        if (current != null) {
            f = current.customMediation;
        }
        if (f != null) {
            String s = f.className;
            try {
                Class<?> cls = Class.forName(s);
                if (cls == null)
                    return flag;
                // The adapter class needs a public no-argument constructor.
                this.customClass = cls.getConstructor();
                Object adapter = this.customClass.newInstance();
                if(RFMLog.isDebugEnabled()) {
                    Map<String, String> params = new WeakHashMap<String, String>(2);
                    params.put("desc", "Loading Ad with Custom Mediator " + s);
                    params.put("type", "ad load");
                    RFMLog.log("RFMCustomMediator", "adRequestStatus", params, 5);
                }
                flag = true;
                try {
                    // The request type decides which interface the adapter must implement.
                    if (config.adRequest.isInterstitial()) {
                        // A wrong interface is reported here. The method still returns true, so
                        // load does not report it a second time.
                        if (!(adapter instanceof CustomInterstitial)) {
                            this.notifyFailure("Failed to load custom interstitial, Adapter class does not implement RFMCustomInterstitial");
                            return flag;
                        }
                        this.interstitial = (CustomInterstitial) adapter;
                        if ((f != null) && (this.interstitial != null)) {
                            if (this.interstitialListener != null) {
                                this.interstitialListener = null;
                            }

                            interstitialListener = new InterstitialListener() {
                            };

                            return flag;
                        }
                    } else {
                        if (!(adapter instanceof CustomBanner)) {
                            this.notifyFailure("Failed to load custom mediation, Adapter class does not implement RFMCustomBanner");
                            return flag;
                        }

                        this.banner = (CustomBanner) adapter;
                        if ((f != null) && (this.banner != null)) {
                            if (this.bannerListener != null) {
                                this.bannerListener = null;
                            }

                            this.bannerListener = new BannerListener() {
                            };
                            // Sizes come from the config in dp and are passed on to the adapter
                            // through the info's params.
                            float customWidth = 0;
                            float customHeight = 0;
                            float density = 0;
                            customWidth = config.adSize.width;
                            customHeight = config.adSize.height;
                            density = config.density;
                            Map<String, String> adParams = f.params;
                            try {
                                DisplayMetrics metrics = MediatorUtils
                                        .getDisplayMetrics(config.context);
                                // --- check for invalid values
                                if (customWidth <= 0) {
                                    // A non-positive size falls back to the screen size in dp. For
                                    // example, 1080 pixels at density 3.0 gives 360.0.
                                    customWidth = metrics.widthPixels / density;
                                }
                                if (customHeight <= 0) {
                                    customHeight = metrics.heightPixels / density;
                                }
                            } catch (Exception e) {
                                if (RFMLog.isDebugEnabled()) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // putting width and height in DP.
                                if (adParams == null) {
                                    // The new map is stored back on the info so that the adapter
                                    // can read the added sizes.
                                    adParams = new HashMap<String, String>();
                                    f.params = adParams;
                                }
                                // Values are stored as Float strings, so a width of 320 becomes
                                // "320.0".
                                adParams.put("width", Float.toString(customWidth));
                                adParams.put("height", Float.toString(customHeight));
                            } catch (Exception exception) {
                                if (RFMLog.isDebugEnabled()) {
                                    exception.printStackTrace();
                                }
                            }

                            return flag;
                        }
                    }
                } catch (Exception e) {
                    // Exceptions after instantiation are only logged; the method then returns
                    // true, so load reports no failure.
                    if (RFMLog.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                //log exception and do graceful degrade.
                if (RFMLog.isDebugEnabled()) {
                    // Reached when the class cannot be found or built. The method then returns
                    // false, so load reports "Failed to load ad".
                    Map<String, String> params = new WeakHashMap<String, String>(2);
                    params.put("desc", "Failed to find mediator " + s + " within SDK ");
                    params.put("type", "error");
                    RFMLog.log("RFMCustomMediator", "adRequestStatus",
                            params, 5);
                    e.printStackTrace();
                }
            }

        } else {
            // With no custom mediation info, failure is notified here and flag is set to true so
            // load does not report it again.
            if (RFMLog.isWarnEnabled()) {
                RFMLog.logWarn("RFMCustomMediator", "adRequestStatus",
                        "Failed to load custom mediations, insufficient data");
            }
            //do graceful degrade
            this.notifyFailure("Failed to load custom mediations, insufficient data");
            flag = true;
        }
        return flag;
    }

    /**
     * Notifies the {@link MediatorListener} if not stopped that an error has occurred
     * during mediation process. <p/> Prefer this over calling the listener
     * directly.
     */
    private void notifyFailure(final String error) {
        // The second argument to onAdFailed is always true here.
        if (!this.stopped && (this.listener != null)) {
            this.listener.onAdFailed(error, true);
        }
    }
}
