// Stand-in for MoPub's BaseNativeAd (MoPub SDK).
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
