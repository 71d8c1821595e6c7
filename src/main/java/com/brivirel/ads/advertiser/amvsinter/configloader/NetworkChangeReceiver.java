/*
 * Listens for connectivity broadcasts and tells its one listener when the active network is
 * connected. LoadConfigService registers it to retry a config load after a DNS failure.
 */
package com.brivirel.ads.advertiser.amvsinter.configloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    NetworkListener listener;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Log.isLoggable("Advertiser", Log.INFO)) {
            Log.i("Advertiser", "Received notification about network status");
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Having no active network, or one that is not yet connected, is ignored, and so is a
        // receiver whose listener has been cleared.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected && listener != null) {
            listener.onNetworkConnected();
        }
    }

    public interface NetworkListener {
        void onNetworkConnected();
    }
}
