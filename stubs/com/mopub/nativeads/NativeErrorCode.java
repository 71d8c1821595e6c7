// Stand-in for MoPub's NativeErrorCode (MoPub SDK).
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL,
    UNSPECIFIED
}
