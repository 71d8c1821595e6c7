/*
 * Maps each mediated ad network to the adapter class names it uses for banner, interstitial,
 * native and rewarded ads. It also resolves a constant back from one of those names or from the
 * network name. An empty string means the network has no adapter for that format. Every lookup
 * scans values() in declaration order, compares case-insensitively and returns the first hit. When
 * nothing matches it falls back to MOPUB, so a MOPUB result does not prove a match.
 */
package com.brivirel.ads.advertiser;

public enum AdNetwork {
    MOPUB("mopub", "", "", "MoPubStaticNativeAd", "MoPubRewardedVideo"),
    MOPUB_HTML("mopub_html", "HtmlBanner", "HtmlInterstitial"),
    MOPUB_MRAID("mopub_mraid", "MraidBanner", "MraidInterstitial"),
    INMOBI("inmobi", "InMobiBanner", "InMobiInterstitial", "InMobiNativeAd", "InMobiRewardedCustomEvent"),
    MILLENIAL("millenial", "MillennialBanner", "MillennialInterstitial", "", "MillennialRewarded"),
    ADMOB("admob", "GooglePlayServicesBanner", "GooglePlayServicesInterstitial", "GooglePlayServicesNativeAd", "GooglePlayServicesRewardedVideo"),
    CHARTBOOST("chartboost"),
    VUNGLE("vungle", "", "VungleInterstitial", "", "VungleRewardedVideo"),
    REVMOB("revmob"),
    FACEBOOK("Facebook", "FacebookBanner", "FacebookInterstitial", "FacebookStaticNativeAd", "FacebookRewardedVideo"),
    /**
     * Shares the name "Facebook" with FACEBOOK above, so findByNetworkName never returns this
     * constant. The same holds for FLURRY_NATIVE_VIDEO and APPNEXT_FULLSCREEN, which each follow
     * an entry with the same name.
     */
    FACEBOOK_NATIVE_VIDEO("Facebook", "", "", "FacebookVideoEnabledNativeAd", ""),
    A9("a9", "AmazonAd", "AmazonAdInterstitial"),
    PUBNATIVE("pubnative", "", "", "PubnativeNativeAd", ""),
    FLURRY("flurry", "", "", "FlurryStaticNativeAd", "FlurryCustomEventRewarded"),
    FLURRY_NATIVE_VIDEO("flurry", "", "", "FlurryVideoEnabledNativeAd", ""),
    MYTARGET("mytarget", "MyTargetMopubEventBanner", "MyTargetMopubEventInterstitial", "MyTargetStaticNativeAd", "MyTargetMopubEventRewarded"),
    UNITY("applifier", "", "UnityInterstitial", "", "UnityRewardedVideo"),
    SMAATO("smaato", "SomaMopubAdapter", "SomaMopubAdapterInterstitial", "SmaatoForwardingNativeAd", "SomaMopubAdapterRewarded"),
    START_APP("StartApp", "StartAppBanner", "StartAppInterstitial", "StartAppStaticNativeAd",""),
    INNER_ACTIVE("InnerActive", "InnerActiveBanner", "InnerActiveInterstitial", "", "InnerActiveRewarded"),
    ADCOLONY("adcolony","","AdColonyInterstitial","","AdColonyRewardedVideo"),
    APPLOVIN("applovin","AppLovinBanner","AppLovinInterstitial","AppLovinMopubNativeAd","AppLovinRewardedVideo"),
    APPNEXT("appnext", "AppnextBanner", "AppnextInterstitial", "", "AppnextRewardedVideo"),
    APPNEXT_FULLSCREEN("appnext", "", "AppnextFullScreenVideo", "", "");

    /**
     * Set once in the constructor and only read afterwards. The class names are bare names as
     * written in the constants, with no package.
     */
    private String networkName;
    private String bannerClassName;
    private String interstitialClassName;
    private String nativeAdClassName;
    private String rewardedClassName;

    /**
     * Used by networks with no adapters listed here, such as CHARTBOOST and REVMOB, which get
     * empty strings for all four formats.
     */
    AdNetwork(String networkName) {
        this(networkName, "", "");
    }

    /**
     * Leaves native and rewarded empty, as for MOPUB_HTML, MOPUB_MRAID and A9.
     */
    AdNetwork(String networkName, String bannerClassName, String interstitialClassName) {
        this(networkName, bannerClassName, interstitialClassName, "","");
    }

    AdNetwork(String networkName, String bannerClassName, String interstitialClassName, String nativeAdClassName, String rewardedClassName) {
        this.networkName = networkName;
        this.bannerClassName = bannerClassName;
        this.interstitialClassName = interstitialClassName;
        this.nativeAdClassName = nativeAdClassName;
        this.rewardedClassName = rewardedClassName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getBannerClassName() {
        return bannerClassName;
    }

    public String getInterstitialClassName() {
        return interstitialClassName;
    }

    public String getNativeAdClassName() {
        return nativeAdClassName;
    }

    public String getRewardedClassName() {
        return rewardedClassName;
    }

    /**
     * equalsIgnoreCase returns false for a null argument, so null falls through to MOPUB. An empty
     * argument matches the first constant with no banner adapter, which is MOPUB itself.
     */
    public static AdNetwork findByBannerClassName(String className) {
        for (AdNetwork adNetwork : AdNetwork.values()) {
            if (adNetwork.getBannerClassName().equalsIgnoreCase(className)) {
                return adNetwork;
            }
        }
        return MOPUB;
    }

    public static AdNetwork findByInterstitialClassName(String className) {
        for (AdNetwork adNetwork : AdNetwork.values()) {
            if (adNetwork.getInterstitialClassName().equalsIgnoreCase(className)) {
                return adNetwork;
            }
        }
        return MOPUB;
    }

    /**
     * Here an empty argument matches MOPUB_HTML, the first constant with an empty native name,
     * because MOPUB lists MoPubStaticNativeAd.
     */
    public static AdNetwork findByNativeAdClassName(String className) {
        for (AdNetwork adNetwork : AdNetwork.values()) {
            if (adNetwork.getNativeAdClassName().equalsIgnoreCase(className)) {
                return adNetwork;
            }
        }
        return MOPUB;
    }

    /**
     * An empty argument again resolves to MOPUB_HTML, because MOPUB lists MoPubRewardedVideo.
     */
    public static AdNetwork findByRewardedClassName(String className) {
        for (AdNetwork adNetwork : AdNetwork.values()) {
            if (adNetwork.getRewardedClassName().equalsIgnoreCase(className)) {
                return adNetwork;
            }
        }
        return MOPUB;
    }

    /**
     * Matching ignores case, so "facebook" and "FACEBOOK" both resolve to FACEBOOK.
     */
    public static AdNetwork findByNetworkName(String networkName) {
        for (AdNetwork adNetwork : AdNetwork.values()) {
            if (adNetwork.getNetworkName().equalsIgnoreCase(networkName)) {
                return adNetwork;
            }
        }
        return MOPUB;
    }
}
