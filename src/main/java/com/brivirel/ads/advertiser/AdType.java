/*
 * Names the four ad formats, each carrying a fixed string returned by getValue.
 */
package com.brivirel.ads.advertiser;

public enum AdType {
    BANNER("banner"),
    INTERSTITIAL("intersitial"),
    NATIVE("native"),
    REWARDED("reward_video");

    String value;

    AdType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
