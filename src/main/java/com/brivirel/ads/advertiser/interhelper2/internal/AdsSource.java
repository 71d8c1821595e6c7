package com.brivirel.ads.advertiser.interhelper2.internal;

import java.util.LinkedList;

/**
 * Ad unit keys for a plain interstitial of a slot: every tier of the config.
 */
public final class AdsSource {

    private final AdsConfig config;

    public AdsSource(AdsConfig config) {
        this.config = config;
    }

    public LinkedList<String> getKeys(int slot) {
        return config.findKeys(slot, -1);
    }
}
