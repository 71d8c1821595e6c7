/*
 * Holds one shared interstitial and passes each of its ad callbacks on to a set of registered
 * listeners, while tracking whether the last load failed. After a failure, reloadTask is posted to
 * the handler to run ten seconds later unless the manager is paused. pause cancels that pending
 * reload, and resume posts it again if the last load had failed. The interstitial and listeners
 * fields are public and are assigned by callers.
 */
package com.brivirel.ads.advertiser.base.b;

import android.os.Handler;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.HashSet;
import java.util.Set;

public class InterstitialManager implements MoPubInterstitial.InterstitialAdListener {

    private static volatile InterstitialManager instance;

    private InterstitialManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked fast path see a fully built
     * instance, and the second check inside the lock stops two racing threads from each creating a
     * manager.
     */
    public static InterstitialManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (InterstitialManager.class) {
            if (instance == null) {
                instance = new InterstitialManager();
            }
            return instance;
        }
    }

    public MoPubInterstitial interstitial;

    public Set<MoPubInterstitial.InterstitialAdListener> listeners = new HashSet<>();

    public boolean loadFailed;

    public final boolean show() {
        // Returns false without touching any ad when no interstitial has been assigned; otherwise
        // it returns the ad's own show result.
        return interstitial != null && interstitial.show();
    }

    // 10 seconds reload schedule

    public Runnable reloadTask = new Runnable() {
        @Override
        public final void run() {
            if (interstitial != null) {
                // Cleared before loading so that a resume during this attempt does not post a
                // second reload; a new failure sets it again.
                loadFailed = false;
                interstitial.load();
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * calls getInstance, and reloads run on that thread.
     */
    public Handler handler = new Handler();

    private boolean paused;

    public final void resume() {
        paused = false;
        if (interstitial != null && loadFailed) {
            handler.postDelayed(reloadTask, 10 * 1000);
        }
    }

    public final void pause() {
        paused = true;
        // Only the pending reload is removed; loadFailed keeps its value, so resume can schedule
        // the reload again.
        handler.removeCallbacks(reloadTask);
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        loadFailed = false;
        if (listeners != null) {
            for (MoPubInterstitial.InterstitialAdListener listener : listeners) {
                listener.onInterstitialLoaded(interstitial);
            }
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        loadFailed = true;
        if (listeners != null) {
            for (MoPubInterstitial.InterstitialAdListener listener : listeners) {
                listener.onInterstitialFailed(interstitial, errorCode);
            }
        }
        // While paused, no reload is posted here; because loadFailed is now true, the next resume
        // posts it.
        if (!paused) {
            handler.postDelayed(reloadTask, 10 * 1000);
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        if (listeners != null) {
            for (MoPubInterstitial.InterstitialAdListener listener : listeners) {
                listener.onInterstitialShown(interstitial);
            }
        }
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        if (listeners != null) {
            for (MoPubInterstitial.InterstitialAdListener listener : listeners) {
                listener.onInterstitialClicked(interstitial);
            }
        }
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        if (listeners != null) {
            for (MoPubInterstitial.InterstitialAdListener listener : listeners) {
                listener.onInterstitialDismissed(interstitial);
            }
        }
    }
}
