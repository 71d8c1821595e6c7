// Stand-in for the am3 SDK's NetworkChecker (in-house am3 ad SDK, not in the first commit): asks
// the ConnectivityManager.
package com.brivirel.am3.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
