/*
 * Runs as a started service that fetches the ad configuration from the URL carried in the start
 * intent. A loaded config goes to Advertiser, then AD_CONFIG_LOADED_ACTION is broadcast locally
 * and the service stops itself. When the load fails with UnknownHostException, the service
 * registers a connectivity receiver; once the network connects, it unregisters the receiver and
 * retries with the remembered URL. Other failures are not retried and leave the service running.
 */
package com.brivirel.ads.advertiser.base.network;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.brivirel.ads.advertiser.base.Advertiser;
import com.brivirel.ads.advertiser.base.a.AdConfig;

import java.io.IOException;
import java.net.UnknownHostException;

public class LoadConfigService extends Service implements ConnectivityReceiver.ConnectivityListener {

    private static final String LOG_TAG = "Advertiser";
    private static final String LOAD_AD_CONFIG_ACTION = "com.brivirel.ads.advertiser.base.LOAD_AD_CONFIG";
    private static final String AD_CONFIG_LOADED_ACTION = "com.brivirel.ads.advertiser.base.AD_CONFIG_LOADED";
    private static final String AD_CONFIG_URL = "AD_CONFIG_URL";

    public LoadConfigService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) Log.d(LOG_TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) Log.d(LOG_TAG, "onStartCommand");

        // The system may restart a started service with a null intent; that case is ignored and no
        // load begins.
        if (intent != null) {
            switch (intent.getAction()) {
                case LOAD_AD_CONFIG_ACTION:
                    loadAdConfig(this, intent.getStringExtra(AD_CONFIG_URL));
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {

        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) Log.d(LOG_TAG, "onDestroy");

        // Removing the receiver here keeps it from outliving the service if the service is
        // destroyed while still waiting for connectivity.
        unregisterConnectivityReceiver();
        super.onDestroy();
    }

    /**
     * Remembered on every load so that onNetworkConnected can retry the same URL.
     */
    private String adConfigUrl;

    private ConnectivityReceiver connectivityReceiver;

    @Override
    public final void onNetworkConnected() {
        if (Log.isLoggable(LOG_TAG, Log.INFO)) Log.i(LOG_TAG, "onNetworkConnected. Load adConfig");
        // Unregistered before the retry so that further connectivity broadcasts start no extra
        // loads; a new receiver is registered only if this retry fails with a host lookup error
        // again.
        unregisterConnectivityReceiver();
        loadAdConfig(this, adConfigUrl);
    }

    private void loadAdConfig(Context context, String adConfigUrl) {

        this.adConfigUrl = adConfigUrl;

        AdConfigLoader adConfigLoader = new AdConfigLoader();
        adConfigLoader.callback = new AdConfigLoader.Callback() {
            @Override
            public final void onConfigLoaded(AdConfig config) {
                Advertiser advertiser = Advertiser.getInstance(LoadConfigService.this);
                // The service itself serves as the context here rather than the context argument
                // passed to loadAdConfig.
                advertiser.setConfig(config, LoadConfigService.this);
                LocalBroadcastManager.getInstance(LoadConfigService.this).sendBroadcast(new Intent(AD_CONFIG_LOADED_ACTION));
                stopSelf();
            }

            @Override
            public final void onConfigFailed(IOException e) {
                if (e instanceof UnknownHostException) {

                    // retry once connectivity comes back
                    unregisterConnectivityReceiver();
                    connectivityReceiver = new ConnectivityReceiver();
                    connectivityReceiver.listener = LoadConfigService.this;

                    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(connectivityReceiver, intentFilter);

                }
            }
        };
        adConfigLoader.loadConfig(context, adConfigUrl);
    }

    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver.listener = null;
            connectivityReceiver = null;
        }
    }
}
