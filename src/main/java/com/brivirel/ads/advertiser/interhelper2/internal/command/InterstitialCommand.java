/*
 * Works through a queue of ad units one MoPub interstitial at a time, acting as each one's
 * listener; a unit that fails to load or to show is destroyed and the next is tried.
 */
package com.brivirel.ads.advertiser.interhelper2.internal.command;

import android.app.Activity;

import com.brivirel.sessiontracker.SessionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Loads the MoPub interstitials of the given ad units in order on the resumed activity and shows
 * the first that loads; fails when none loads.
 */
public class InterstitialCommand extends Command implements MoPubInterstitial.InterstitialAdListener {

    private final CommandType type;
    private final LinkedList<String> adUnits;
    private CommandListener callback;
    private Activity activity;

    public InterstitialCommand(CommandType type, LinkedList<String> adUnits) {
        this.type = type;
        // Copies the list so polling units leaves the caller's list unchanged; the list given must
        // not be null.
        this.adUnits = new LinkedList<>(adUnits);
    }

    @Override
    public CommandType getType() {
        return type;
    }

    @Override
    public void execute(String event, CommandListener callback) {
        this.callback = callback;
        // The activity is read once, so every unit of this run loads on the activity that was
        // resumed when execute was called.
        activity = SessionTracker.getInstance().getResumedActivity();
        loadNext();
    }

    private void loadNext() {
        if (activity == null || adUnits.isEmpty()) {
            // Example: with units [a, b], both failing, this is reached after b and reports no
            // fill; an activity missing at the start fails before any load.
            callback.onFailure(this, activity == null ? "no activity" : "no fill");
            return;
        }
        MoPubInterstitial interstitial = new MoPubInterstitial(activity, adUnits.poll());
        interstitial.setInterstitialAdListener(this);
        interstitial.load();
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        if (!interstitial.show()) {
            interstitial.destroy();
            loadNext();
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        interstitial.destroy();
        loadNext();
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        // Success carries empty params, so CommandProcessor ends the chain here.
        callback.onSuccess(this, new HashMap<String, Object>());
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        interstitial.destroy();
    }
}
