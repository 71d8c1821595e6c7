// Stand-in for MoPub's MoPubErrorCode (MoPub SDK): the failure codes of an ad request.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL,
    NO_FILL,
    UNSPECIFIED
}
