package com.brivirel.ads.advertiser.interhelper2.internal;

/**
 * What decides whether InterHelper may show a fullscreen ad now: the session must be up, and the
 * helper neither disabled, paused nor premium. Native ad impressions counted in the session move
 * the auction to the second slot of price tiers.
 */
public final class InterState {

    private boolean disabled;
    private boolean paused;
    private boolean premium;
    private boolean sessionActive;
    private int adsStats;

    public synchronized void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }

    public synchronized void setPremium(boolean premium) {
        this.premium = premium;
    }

    public synchronized void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    public synchronized void incrementAdsStats() {
        adsStats++;
    }

    public synchronized boolean isBlocked() {
        return disabled || paused || premium || !sessionActive;
    }

    public boolean canShowFullscreenAd() {
        return !isBlocked();
    }

    public synchronized int getSlot() {
        return adsStats > 0 ? 2 : 1;
    }

    public synchronized void reset() {
        disabled = false;
        paused = false;
        sessionActive = false;
        adsStats = 0;
    }

    @Override
    public synchronized String toString() {
        return "InterState{disabled=" + disabled + ", paused=" + paused + ", premium=" + premium
                + ", sessionActive=" + sessionActive + ", adsStats=" + adsStats + "}";
    }
}
