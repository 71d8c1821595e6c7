/*
 * Started service that downloads the ad config JSON with OkHttp and parses it with Gson. It then
 * sends the config-loaded local broadcast, with the Config as an extra on success or with no extra
 * on failure, and stops. An UnknownHostException keeps the service running instead: it registers a
 * NetworkChangeReceiver, and when a connection appears it unregisters it and retries with the URL
 * stored by the last request.
 */
package com.brivirel.ads.advertiser.amvsinter.configloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

public class LoadConfigService extends Service implements NetworkChangeReceiver.NetworkListener {

    private static final String LOAD_CONFIG_ACTION = "com.brivirel.ads.advertiser.base.LOAD_CONFIG";
    private static final String CONFIG_URL = "CONFIG_URL";

    private NetworkChangeReceiver networkReceiver;

    private String configUrl;

    public static final String KEY_CONFIG_URL = "key_amvsinter_config_url";

    public static void start(Context context, String configUrl) {
        // A URL saved in default shared preferences under KEY_CONFIG_URL takes priority, and the
        // argument is only the default.
        configUrl = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_CONFIG_URL, configUrl);
        Intent intent = new Intent(context, LoadConfigService.class);
        intent.setAction(LOAD_CONFIG_ACTION);
        intent.putExtra(CONFIG_URL, configUrl);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "ConfigLoader - onCreate");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "ConfigLoader - onStartCommand");
        }

        // A null intent is ignored, and only LOAD_CONFIG_ACTION starts a request.
        if (intent != null) {
            switch (intent.getAction()) {
                case LOAD_CONFIG_ACTION: {
                    String configUrl = intent.getStringExtra(CONFIG_URL);
                    requestConfig(this, configUrl);
                    break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No service binding
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "ConfigLoader - onDestroy");
        }

        // Unregisters the network receiver so it does not outlive the service.
        stopNetworkListening();

        super.onDestroy();
    }

    @Override
    public final void onNetworkConnected() {
        if (Log.isLoggable("Advertiser", Log.INFO)) {
            Log.i("Advertiser", "ConfigLoader - onNetworkConnected. Load adConfig");
        }
        stopNetworkListening();
        // Retries with the URL stored by the request that failed.
        requestConfig(this, configUrl);
    }

    private void requestConfig(Context ctx, String configUrl) {
        // Stored so a retry after reconnecting can reuse it.
        this.configUrl = configUrl;

        ConfigRequest request = new ConfigRequest();
        request.callback = new ConfigRequest.Callback() {
            @Override
            public final void onSuccess(Config adConfig) {
                if (Log.isLoggable("Advertiser", Log.INFO)) {
                    Log.i("Advertiser", "ConfigLoader - onRequestSuccess");
                }
                // Notify about config loaded
                Intent intent = new Intent(AdConfigReceiver.ACTION_CONFIG_LOADED);
                intent.putExtra(AdConfigReceiver.CONFIG, adConfig);
                LocalBroadcastManager.getInstance(LoadConfigService.this).sendBroadcast(intent);

                stopSelf();
            }

            @Override
            public final void onFailure(IOException e) {
                // An UnknownHostException is taken to mean there is no network. The old receiver
                // is removed first, so at most one is registered at a time.
                if (e instanceof UnknownHostException) {
                    // Retry once the network comes back
                    stopNetworkListening();
                    networkReceiver = new NetworkChangeReceiver();
                    networkReceiver.listener = LoadConfigService.this;
                    registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                } else {
                    // Notify about config not loaded
                    Intent intent = new Intent(AdConfigReceiver.ACTION_CONFIG_LOADED);
                    LocalBroadcastManager.getInstance(LoadConfigService.this).sendBroadcast(intent);

                    stopSelf();
                }
            }
        };

        // A new client is built for each request, with 15-second connect and read timeouts and a
        // 10 MiB (10485760-byte) disk cache in the app cache directory.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .cache(new Cache(new File(ctx.getCacheDir(), "okConfigCache"), 10485760L))
                .build();

        // Do request
        Request req = new Request.Builder()
                .url(configUrl)
                .build();

        // Runs asynchronously, so the callbacks, the broadcasts and stopSelf all run on an OkHttp
        // thread.
        client.newCall(req).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                if (Log.isLoggable("Advertiser", Log.WARN)) {
                    Log.w("Advertiser", "ConfigLoader - Request failed " + e.getMessage());
                }

                if (request.callback != null) {
                    request.callback.onFailure(e);
                }
            }

            @Override
            public final void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    if (Log.isLoggable("Advertiser", Log.ERROR))
                        Log.e("Advertiser", "ConfigLoader - Unexpected Code " + response);

                    // The body is closed before reporting a non-2xx status as a failure with no
                    // exception, which means no retry.
                    response.close();
                    if (request.callback != null) {
                        request.callback.onFailure(null);
                    }
                    return;
                }

                try {
                    String responseBody = response.body().string();
                    // Gson returns null for an empty body, and that null is then broadcast as a
                    // successful config.
                    Config adConfig = new Gson().fromJson(responseBody, Config.class);

                    if (Log.isLoggable("Advertiser", Log.INFO)) {
                        Log.i("Advertiser", "ConfigLoader - onRequestSuccess " + adConfig);
                    }

                    if (request.callback != null) {
                        request.callback.onSuccess(adConfig);
                    }
                } catch (IOException e) {
                    if (Log.isLoggable("Advertiser", Log.ERROR)) {
                        Log.e("Advertiser", "ConfigLoader - " + e.getMessage(), e);
                    }
                    if (request.callback != null) {
                        request.callback.onFailure(e);
                    }
                } catch (JsonSyntaxException e) {
                    if (Log.isLoggable("Advertiser", Log.ERROR)) {
                        Log.e("Advertiser", "ConfigLoader - " + e.getMessage(), e);
                    }
                    if (request.callback != null) {
                        request.callback.onFailure(null);
                    }
                }
            }
        });
    }

    /**
     * Does nothing when no receiver is registered. Clearing listener stops any broadcast already
     * on its way from reaching the service.
     */
    private void stopNetworkListening() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver.listener = null;
            networkReceiver = null;
        }
    }
}
