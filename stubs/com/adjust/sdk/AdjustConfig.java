// Stand-in for Adjust's AdjustConfig (Adjust SDK).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    OnAttributionChangedListener onAttributionChangedListener;

    /**
     * All three arguments are dropped here, whereas Adjust's AdjustConfig keeps the context, app
     * token and environment for the SDK to start with.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setSendInBackground(boolean sendInBackground) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }
}
