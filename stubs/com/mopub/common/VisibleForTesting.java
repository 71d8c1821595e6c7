// Stand-in for MoPub's VisibleForTesting annotation (MoPub SDK).
package com.mopub.common;

public @interface VisibleForTesting {
}
