package com.brivirel.ads.advertiser;

/**
 * Holder with data for Adjust analytics
 */
public final class TrackerAdjustConfig {

    /**
     * Adjust event token used for click tracking.
     */
    public String clickToken;

    /**
     * Each Holder starts with its own empty config, whose clickToken is null until assigned.
     */
    public static final class Holder {
        public TrackerAdjustConfig config = new TrackerAdjustConfig();
    }
}
