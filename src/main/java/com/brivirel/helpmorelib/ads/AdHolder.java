package com.brivirel.helpmorelib.ads;

import com.brivirel.helpmorelib.util.AdUnit;
import com.mopub.nativeads.NativeAd;

/**
 * Wrap {@link com.mopub.nativeads.NativeAd} with its {@link com.brivirel.helpmorelib.util.AdUnit}
 */
public final class AdHolder
{
    /**
     * loaded ad
     */
    NativeAd nativeAd;
    /**
     * which AU the ad belongs
     */
    AdUnit adUnit;

    /**
     * Create a wrapper for {@link com.mopub.nativeads.NativeAd}, with its event logging disabled
     */
    public AdHolder(NativeAd nativeAd, AdUnit adUnit)
    {
        this.nativeAd = nativeAd;
        // Turns off the ad's own event logging. nativeAd must not be null, or this throws a
        // NullPointerException.
        this.nativeAd.disableEventsLogging(true);
        this.adUnit = adUnit;
    }
}
