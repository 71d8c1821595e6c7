// Stand-in for MoPub's MoPubAdRenderer (MoPub SDK).
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);
}
