/*
 * Decides, each time an app session starts, whether to show a MoPub interstitial before the am3
 * "StartingADS" spot on the AD placement. It asks the session for that spot's eCPM, scales it by a
 * configured coefficient, and looks up the ad key of the nearest tier priced above it. If a key is
 * found it loads that interstitial under a timeout. If no tier matches, or loading fails or times
 * out, it activates the spot through Am3Events instead. Config arrives through onConfigLoaded, and
 * a session start seen before that is held in pendingSpot until the config arrives. The shared
 * interstitial, isShowing flag and handler timeout link the price callback, the ad listener and
 * the session callbacks.
 */
package com.brivirel.ads.advertiser.amvsinter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.brivirel.ads.advertiser.amvsinter.configloader.AdConfigReceiver;
import com.brivirel.ads.advertiser.amvsinter.configloader.Config;
import com.brivirel.ads.advertiser.base.R;
import com.brivirel.ads.advertiser.base.b.InterstitialLogger;
import com.brivirel.ads.advertiser.base.c.SessionTracker;
import com.brivirel.am3.AbstractCallback;
import com.brivirel.am3.Am3Events;
import com.brivirel.am3.PriceCallback;
import com.brivirel.am3.SessionState;
import com.brivirel.am3.model.AdPlacement;
import com.brivirel.am3.session.SessionHolder;
import com.brivirel.am3.session.SessionManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AmVsInterManager implements AdConfigReceiver.ConfigListener, SessionTracker.SessionListener {

    /**
     * How long the interstitial may take to load before the spot is used instead. onConfigLoaded
     * sets it from config seconds, and sets it to 0 when config is missing.
     */
    private long interWaitTimeoutMs = 5000;
    /**
     * Multiplies the am3 eCPM before the tier lookup. It is 0 when config is missing, so every
     * lookup then uses key 0.0.
     */
    private float am3Coef = 1f;
    /**
     * When false, the price callback skips the interstitial and activates the spot at once, and an
     * interstitial that still loads is destroyed rather than shown.
     */
    public boolean interstitialsEnabled = true;
    /**
     * Only the load timeout is posted here, so removeCallbacksAndMessages(null) cancels exactly
     * that timeout. The no-argument Handler binds to the Looper of the thread that first calls
     * getInstance.
     */
    private Handler handler = new Handler();
    /**
     * Maps a tier price to an ad key, sorted by price. A repeated price overwrites the earlier
     * key, and entries from earlier loads stay because nothing here clears the maps.
     */
    private TreeMap<Double, String> phoneKeys = new TreeMap<>();
    private TreeMap<Double, String> tabletKeys = new TreeMap<>();

    /**
     * Held strongly and notified on every spot activation and every interstitial shown.
     */
    public Set<AmVsInterListener> listeners = new HashSet<>();

    private static AmVsInterManager instance;
    /**
     * A weak reference so the manager does not keep the activity alive. The price callback stops
     * when the reference has been cleared.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    /**
     * Master switch, checked again in the price callback, the loaded callback and activateSpot,
     * because those run later, after it may have changed.
     */
    private boolean enabled = true;

    public final void setEnabled(boolean enabled) {
        if (Log.isLoggable("Advertiser", Log.DEBUG))
            Log.d("Advertiser", "AmVsInter - setEnabled: " + enabled);
        this.enabled = enabled;
    }

    public SessionTracker adLoader;

    private AmVsInterManager() { }

    public static AmVsInterManager getInstance() {
        if (instance == null) {
            synchronized (AmVsInterManager.class) {
                if (instance == null) {
                    instance = new AmVsInterManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onSessionStart(Activity activity) {
        if (Log.isLoggable("Advertiser", Log.DEBUG))
            Log.d("Advertiser", "AmVsInter - Session Started");
        // The activity is replaced on each session start so the interstitial is created with the
        // current one.
        activityRef = new WeakReference<>(activity);
        maybeShow();
    }

    /**
     * True when maybeShow ran before config was ready. onConfigLoaded consumes it, and stopping or
     * ending the session clears it, so a late config does not start a spot after the user has
     * left.
     */
    private boolean pendingSpot;

    @Override
    public final void onActivityStopped2() {
        pendingSpot = false;
    }

    @Override
    public final void onSessionEnd() {
        activityRef.clear();
        pendingSpot = false;
        // Cancels a pending timeout so it cannot activate the spot after the session has ended.
        handler.removeCallbacksAndMessages(null);
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
            isShowing = false;
        }
    }

    public boolean configReady;

    @Override
    public final void onConfigLoaded(Config config) {
        if (Log.isLoggable("Advertiser", Log.DEBUG))
            Log.d("Advertiser", "AmVsInter - onAdConfigUpdate " + config);

        // Set even for a null config, so later maybeShow calls go ahead with the fallback values.
        configReady = true;
        if (config != null) {
            // For example, an interWaitTimeout of 5 gives 5000 ms, and the 1000L keeps the product
            // in long.
            interWaitTimeoutMs = config.interWaitTimeout * 1000L;
            am3Coef = config.am3gCoef;

            for (int i = 0; i < config.ads.length; i++) {
                phoneKeys.put(config.ads[i].price, config.ads[i].phoneKey);
                tabletKeys.put(config.ads[i].price, config.ads[i].tabletKey);
            }
        } else {
            // Fallback when no config loaded. With am3Coef at 0 the lookup asks for the first key
            // above 0.0, so the 0.0 entry itself is never picked. If it is the only entry, the
            // lookup returns null and the spot is activated.
            interWaitTimeoutMs = 0;
            am3Coef = 0f;
            phoneKeys.put(0.0, "");
            tabletKeys.put(0.0, "");
        }
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "AmVsInter - Interstitial Phone keys: " + phoneKeys);
            Log.d("Advertiser", "AmVsInter - Interstitial Tablet keys: " + tabletKeys);
        }
        // Replays the session start that arrived before the config.
        if (enabled && pendingSpot) {
            pendingSpot = false;
            requestEcpm();
        }
    }

    /**
     * Does nothing while disabled, while an interstitial is on screen, or while the am3 session
     * state is ON_SCREEN. A missing session counts as EMPTY.
     */
    public final void maybeShow() {
        if (!enabled) return;
        if (isShowing) return;

        final SessionManager sessionManager = SessionHolder.getInstance().session;
        SessionState sessionState = sessionManager != null ? sessionManager.getState() : SessionState.EMPTY;
        if (sessionState == SessionState.ON_SCREEN) return;

        if (configReady) {
            requestEcpm();
        } else {
            pendingSpot = true;
        }
    }

    /**
     * Builds the price callback first, then either fetches the price now or queues the request on
     * the session or on the holder, depending on session state.
     */
    private void requestEcpm() {
        PriceCallback callback = new PriceCallback() {
            @Override
            public final void onPrice(AdPlacement placement, String spotName, double ecpm) {
                if (Log.isLoggable("Advertiser", Log.DEBUG))
                    Log.d("Advertiser", "AmVsInter - ECPM Callback: " + placement + " : " + spotName + " : " + ecpm);

                if (!enabled) {
                    if (Log.isLoggable("Advertiser", Log.DEBUG))
                        Log.d("Advertiser", "AmVsInter - was disabled. Return");
                    return;
                }

                if (!interstitialsEnabled) {
                    if (Log.isLoggable("Advertiser", Log.DEBUG))
                        Log.d("Advertiser", "AmVsInter - Interstitials are disabled. ActivateSpot");
                    activateSpot();
                    return;
                }

                // The price may arrive after the activity has gone, and then neither an
                // interstitial nor the spot is started.
                Activity activity = activityRef.get();
                if (activity == null) return;
                Map.Entry<Double, String> maxLowerEntry;
                boolean isTablet = activity.getResources().getBoolean(R.bool.is_tablet);
                if (isTablet) {
                    // higherEntry returns the lowest tier priced strictly above the scaled eCPM.
                    // With tiers 1.0, 2.0 and 5.0, coefficient 1 and an eCPM of 1.5, the 2.0 key
                    // is chosen. An eCPM of 5.0 or more gives null and falls back to the spot.
                    maxLowerEntry = tabletKeys.higherEntry(ecpm * am3Coef);
                } else {
                    maxLowerEntry = phoneKeys.higherEntry(ecpm * am3Coef);
                }

                if (maxLowerEntry != null) {
                    if (Log.isLoggable("Advertiser", Log.DEBUG))
                        Log.d("Advertiser", "AmVsInter - Inter was found with price: " + maxLowerEntry.getKey() + " and key: " + maxLowerEntry.getValue());
                    String adKey = maxLowerEntry.getValue();

                    interstitial = new MoPubInterstitial(activity, adKey);
                    interstitial.setInterstitialAdListener(new InterstitialLogger() {
                        @Override
                        public final void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                            super.onInterstitialFailed(interstitial, errorCode);
                            if (Log.isLoggable("Advertiser", Log.DEBUG))
                                Log.d("Advertiser", "AmVsInter - onInterstitialFailed");

                            // Cancels the timeout so the spot is not activated a second time by
                            // it.
                            handler.removeCallbacksAndMessages(null);
                            interstitial.destroy();
                            AmVsInterManager.this.interstitial = null;

                            activateSpot();
                        }

                        @Override
                        public final void onInterstitialLoaded(MoPubInterstitial interstitial) {
                            super.onInterstitialLoaded(interstitial);
                            if (Log.isLoggable("Advertiser", Log.DEBUG))
                                Log.d("Advertiser", "AmVsInter - onInterstitialLoaded");

                            // Cancels the timeout before showing, so the spot does not also start
                            // while the interstitial is up.
                            handler.removeCallbacksAndMessages(null);
                            if (enabled && interstitialsEnabled) {
                                interstitial.show();
                            } else {
                                interstitial.destroy();
                                AmVsInterManager.this.interstitial = null;
                                isShowing = false;
                            }
                        }

                        @Override
                        public final void onInterstitialShown(MoPubInterstitial interstitial) {
                            super.onInterstitialShown(interstitial);
                            if (Log.isLoggable("Advertiser", Log.DEBUG))
                                Log.d("Advertiser", "AmVsInter - onInterstitialShown");

                            for (AmVsInterListener amVsInterListener : listeners) {
                                amVsInterListener.onShown();
                            }
                            // Set only once the interstitial has actually been shown, and cleared
                            // on dismissal or session end, so maybeShow ignores session starts in
                            // that window.
                            isShowing = true;
                        }

                        @Override
                        public final void onInterstitialDismissed(MoPubInterstitial interstitial) {
                            super.onInterstitialDismissed(interstitial);
                            if (Log.isLoggable("Advertiser", Log.DEBUG))
                                Log.d("Advertiser", "AmVsInter - onInterstitialDismissed");

                            interstitial.destroy();
                            AmVsInterManager.this.interstitial = null;
                            isShowing = false;
                        }
                    });

                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (Log.isLoggable("Advertiser", Log.DEBUG))
                                Log.d("Advertiser", "AmVsInter - Inter wasn't loaded before timeout");

                            // Destroys the load still in progress before falling back, so a late
                            // load cannot also show.
                            if (interstitial != null) {
                                interstitial.destroy();
                                interstitial = null;
                            }
                            activateSpot();
                        }
                    }, interWaitTimeoutMs);
                    // Loading starts after the timeout is posted, so the timer covers the whole
                    // load.
                    interstitial.load();
                } else {
                    activateSpot();
                }
            }
        };

        if (Log.isLoggable("Advertiser", Log.DEBUG))
            Log.d("Advertiser", "AmVsInter - call for spot ecpm");
        AdPlacement placement = AdPlacement.AD;
        SessionHolder sessionHolder = SessionHolder.getInstance();
        SessionManager session = sessionHolder.session;
        if (session != null) {
            SessionState state = session.getState();
            // A price is fetched now only when the session has left the EMPTY, INITIALIZATION and
            // AUTO_SPOT_PROCESSING states, and is not ON_SCREEN with an AUTO-placement spot.
            // Otherwise the request waits in the session's pendingPrices.
            final boolean nowIsReady = state != SessionState.EMPTY &&
                                       state != SessionState.INITIALIZATION &&
                                       state != SessionState.AUTO_SPOT_PROCESSING &&
                                       (
                                               state != SessionState.ON_SCREEN ||
                                               session.currentSpot == null ||
                                               session.currentSpot.request.placement != AdPlacement.AUTO
                                       );


            if (nowIsReady) {
                session.fetchPrice(placement, "StartingADS", callback);
            } else {
                session.pendingPrices.add(new SessionManager.PendingPriceRequest(placement, "StartingADS", callback));
            }
        } else {
            // With no session yet, the request goes into a snapshot on the holder, which is
            // created the first time one is needed.
            if (sessionHolder.pendingSnapshot == null) {
                sessionHolder.pendingSnapshot = new SessionManager.PendingSnapshot();
            }
            sessionHolder.pendingSnapshot.prices.add(new SessionManager.PendingPriceRequest(placement, "StartingADS", callback));
        }
    }

    /**
     * The fallback path: it reports the AD "StartingADS" event to am3, and listeners hear
     * onActivated only when am3 completes it. It does nothing while disabled.
     */
    public final void activateSpot() {
        if (Log.isLoggable("Advertiser", Log.DEBUG))
            Log.d("Advertiser", "AmVsInter - activateSpot");

        if (!enabled) {
            if (Log.isLoggable("Advertiser", Log.DEBUG))
                Log.d("Advertiser", "AmVsInter - was disabled. Return");
            return;
        }

        AbstractCallback callback = new AbstractCallback() {
            @Override
            public final void onComplete() {
                for (AmVsInterListener amVsInterListener : listeners) {
                    amVsInterListener.onActivated();
                }
            }
        };
        Am3Events.trackEvent(AdPlacement.AD, "StartingADS", callback);
    }

    /**
     * The interstitial currently loading or showing, or null. The timeout and every ad callback
     * destroy it and set it back to null.
     */
    public MoPubInterstitial interstitial;
    private boolean isShowing;

    /**
     * onActivated follows spot activation, and onShown follows an interstitial appearing.
     */
    public interface AmVsInterListener {
        void onActivated();

        void onShown();
    }
}
