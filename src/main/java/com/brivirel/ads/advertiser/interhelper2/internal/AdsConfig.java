package com.brivirel.ads.advertiser.interhelper2.internal;

import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Interstitial price tiers per slot (price -> ad unit key) and the factor applied to the am3 price.
 */
public final class AdsConfig {

    private final Map<Integer, TreeMap<Double, String>> slots = new TreeMap<>();
    private double ecpmFactor = 1.0;

    public void setEcpmFactor(double ecpmFactor) {
        this.ecpmFactor = ecpmFactor;
    }

    public double getEcpmFactor() {
        return ecpmFactor;
    }

    public void putTier(int slot, double price, String key) {
        TreeMap<Double, String> tiers = slots.get(slot);
        if (tiers == null) {
            tiers = new TreeMap<>();
            slots.put(slot, tiers);
        }
        tiers.put(price, key);
    }

    /**
     * Keys of the tiers priced above the given ecpm, cheapest first; empty when none beats it.
     */
    public LinkedList<String> findKeys(int slot, double ecpm) {
        LinkedList<String> keys = new LinkedList<>();
        TreeMap<Double, String> tiers = slots.get(slot);
        if (tiers != null) {
            keys.addAll(tiers.tailMap(ecpm, false).values());
        }
        return keys;
    }
}
