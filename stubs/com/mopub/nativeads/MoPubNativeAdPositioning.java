// Stand-in for MoPub's MoPubNativeAdPositioning (MoPub SDK).
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {

    public static class MoPubServerPositioning {
    }

    /**
     * Empty, unlike MoPub's, which holds ad positions.
     */
    public static class MoPubClientPositioning {
    }

    public static MoPubServerPositioning serverPositioning() {
        return new MoPubServerPositioning();
    }

    public static MoPubClientPositioning clientPositioning() {
        return new MoPubClientPositioning();
    }
}
