/*
 * Process-wide holder giving every caller the same AdsConfig, which starts empty with an ecpm
 * factor of 1.0 until tiers are added.
 */
package com.brivirel.ads.advertiser.interhelper2.internal;

/**
 * Holds the InterHelper ads config.
 */
public final class Registry {

    private static final Registry INSTANCE = new Registry();

    private AdsConfig adsConfig = new AdsConfig();

    public static Registry getInstance() {
        return INSTANCE;
    }

    public AdsConfig getAdsConfig() {
        return adsConfig;
    }
}
