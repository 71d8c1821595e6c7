package com.brivirel.ads.advertiser;

/**
 * AdFormat represents how ad will looks like in application
 */
public enum AdFormat {

    /**
     * Banner
     */
    BANNER("banner"),

    /**
     * Interstitial
     */
    INTERSTITIAL("intersitial"),

    /**
     * Native advertisement
     */
    NATIVE("native"),

    /**
     * Rewarded video
     */
    REWARDED("reward_video");

    /**
     * Sent as the adType callback parameter by AnalyticsTracker, so changing it changes what
     * analytics receives.
     */
    public String value;

    AdFormat(String value) {
        this.value = value;
    }
}
