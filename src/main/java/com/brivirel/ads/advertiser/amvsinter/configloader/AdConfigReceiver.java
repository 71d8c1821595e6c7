/*
 * Singleton local broadcast receiver for the config-loaded action. It reads the Config parcel,
 * copies its price factor and tiers into the shared InterHelper AdsConfig, unregisters itself if
 * it was registered, then passes the config, which may be null, to every listener still reachable.
 */
package com.brivirel.ads.advertiser.amvsinter.configloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.brivirel.ads.advertiser.base.R;
import com.brivirel.ads.advertiser.interhelper2.internal.AdsConfig;
import com.brivirel.ads.advertiser.interhelper2.internal.Registry;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class AdConfigReceiver extends BroadcastReceiver {

    public static final String ACTION_CONFIG_LOADED = "com.brivirel.ads.advertiser.amvsinter.CONFIG_LOADED";

    public static final String CONFIG = "configExtra";

    private static AdConfigReceiver instance;

    private AdConfigReceiver() { }

    public static AdConfigReceiver getInstance() {
        if (instance == null) {
            synchronized (AdConfigReceiver.class) {
                if (instance == null) {
                    instance = new AdConfigReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Weak references, so listeners are not kept alive. A cleared reference stays in the set and
     * is skipped when notifying.
     */
    public Set<WeakReference<ConfigListener>> listeners = new HashSet<>();
    public Config config;
    /**
     * Tells onReceive to unregister itself, so one registration gets only the first broadcast. The
     * flag is reset either way.
     */
    public boolean registered;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Log.isLoggable("Advertiser", Log.INFO)) {
            Log.i("Advertiser", "ConfigLoader - Received notification ad config loaded");
        }

        // A failed load broadcasts no extra, so config is null here and the registry is left
        // untouched.
        config = intent.getParcelableExtra(CONFIG);
        // The event fullscreen ads (InterHelper) bid with the same tiers and price factor.
        if (config != null) {
            AdsConfig adsConfig = Registry.getInstance().getAdsConfig();
            adsConfig.setEcpmFactor(config.am3gCoef);
            boolean isTablet = context.getResources().getBoolean(R.bool.is_tablet);
            for (Config.Ad ad : config.ads) {
                // Each config ad becomes a level-1 tier holding either the tablet or the phone
                // key, chosen once from the is_tablet resource of the receiving context.
                adsConfig.putTier(1, ad.price, isTablet ? ad.tabletKey : ad.phoneKey);
            }
        }

        if (registered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
        registered = false;

        // Listeners are notified even for a null config, so they can switch to their fallback
        // values.
        notifyListeners(config);
    }

    public final void notifyListeners(Config config) {
        for (WeakReference<ConfigListener> listenerRef : listeners) {
            ConfigListener listener = listenerRef.get();
            if (listener != null) {
                listener.onConfigLoaded(config);
            }
        }
    }

    public interface ConfigListener {
        void onConfigLoaded(Config adConfig);
    }
}
