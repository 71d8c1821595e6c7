/*
 * Creates mediators by reflection from a static table that maps mediation source names to class
 * names, and holds the state that all mediators share. setup stores the listener and config and
 * clears stopped, while reset clears both and sets stopped. Subclasses implement load, cleanup and
 * isReady on top of that state and report back through MediatorListener.
 */
package com.syrodex.sdk.mraid;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import com.syrodex.sdk.AdapterConfig;
import com.syrodex.sdk.MediationResponse;
import com.syrodex.util.RFMLog;

/**
 * Mediator Base class to extend.
 *
 */
public abstract class BaseMediator {
    /**
     * Set by setup and set to null by reset; isConfigured reads it without a null check, so it
     * must run after setup.
     */
    public AdapterConfig adapterConfig;
    MediatorListener listener;
    /**
     * False after setup and true after reset. A mediator that was never set up also starts false,
     * because that is the Java default.
     */
    boolean stopped;

    //provides mapping between adapter class and mediation source.
    private static HashMap<String, String> adapterClasses = new HashMap<String, String>();
    static {
        // Lookups are exact and case-sensitive, and the "rfm" entry is also the fallback for a
        // null or unknown name.
        adapterClasses.put("rfm","com.syrodex.sdk.ui.mediator.RFMApiMediator");
        adapterClasses.put("MRAID","com.syrodex.sdk.ui.mediator.MRDApiMediator");
        adapterClasses.put("vast2","com.syrodex.sdk.ui.mediator.VASTApiMediator");
        adapterClasses.put("native","com.syrodex.sdk.ui.mediator.NativeApiMediator");
    }

    public BaseMediator() {
    }

    public abstract void load(MediationResponse config);

    public abstract void cleanup();

    public abstract boolean isReady();

    public static void initAdapters() {
    }

    /**
     * Resolves the name to a class and builds it with its no-argument constructor. A null name
     * becomes "rfm", and an unknown name such as "foo" maps to null and loads the "rfm" class,
     * while "vast2" loads its own entry. Any reflection or cast failure is logged, and the finally
     * block then substitutes MraidApiMediator, so a returned value is never null.
     */
    public static BaseMediator createAdapter(String adapterName) {
        BaseMediator am = null;

        if(adapterName == null) {
            adapterName  = "rfm";
        }

        try {
            String adapterClass = adapterClasses.get(adapterName);
            if(RFMLog.isDebugEnabled()){
                // The logging map is only built when debug logging is on, so it costs nothing
                // otherwise.
                Map<String, String> params = new WeakHashMap<String, String>();
                params.put("adapter", adapterClass);
                params.put("mediator", adapterName);
                params.put("type", "ad load");
                RFMLog.log("RFMBaseMediator", "adRequestStatus", params,
                        5);
            }
            // A missing or empty class name falls back to the "rfm" entry rather than failing.
            Class<?> cls = Class.forName(adapterClass == null || adapterClass.length()==0 ? adapterClasses.get("rfm") : adapterClass) ;
            if (cls != null) {
                Constructor<?> cons = cls.getConstructor();
                // The class needs a public no-argument constructor. A class that does not extend
                // BaseMediator fails the cast and goes to the catch block.
                am = (BaseMediator) cons.newInstance();
            }
        } catch (Exception e) {
            if(RFMLog.isErrorEnabled()){
                Map<String, String> params = new WeakHashMap<String, String>();
                params.put("error", e.toString());
                params.put("desc", "Could not create adapter of type " + adapterName);
                params.put("type", "ad load error");
                RFMLog.log("RFMBaseMediator", "error", params, 1);
            }
        } finally {
            // The finally block runs after the catch block, so the error is logged before the
            // fallback mediator is created.
            if (am == null) {
                am = new MraidApiMediator();
            }
        }
        return am;
    }

    public interface MediatorListener {

        public void onAdLoaded(String s, boolean success);

        public void onAdFailed(String s, boolean isFailure);

        public void onResponseMessage(String s);

        public void onOpenUrl(String s);

        public void onAdResized(int w, int h);

        public void onAdReady();

        public void onAdDisplayed();

        public void onFullScreenPresented();

        public void onFullScreenWillDismiss();

        public void onFullScreenDismissed();

        public void onInterstitialDismissed();

        public void onBrowserDismissed();

        public void onLeaveApplication();

        public void onResizeDismissed();

        public void onResizeFailed();

        public void onAdTouched();

        public void onGestureDetected();

        public void onJsReady(boolean jsReady);

        public void onAutoRedirectBlocked();

    }

    /**
     * Returns the static map itself, so changes made by a caller affect every later createAdapter
     * lookup.
     */
    public static HashMap<String, String> getAdapterClasses(){
        return adapterClasses;
    }

    /**
     * Resets the state of this mediator.
     */
    public void reset() {
        listener = null;
        adapterConfig = null;
        stopped = true;
    }

    /**
     * Sets up listener and data.
     */
    public void setup(MediatorListener listener, AdapterConfig adapterConfig) {
        this.listener = listener;
        this.adapterConfig = adapterConfig;
        stopped = false;
    }

    /**
     * Needs adapterConfig and its adRequest to be non-null. It is true only for an interstitial
     * request whose config is enabled.
     */
    protected final boolean isConfigured() {
        return (this.adapterConfig.adRequest.isInterstitial() && this.adapterConfig.enabled);
    }
}
