/*
 * Holds one shared set of ad settings: an enabled flag and native ad unit ids for phone and
 * tablet, which start at placeholder values. loadConfig fetches a JSON document asynchronously
 * and, on a successful response, parse overwrites the fields. A local broadcast then tells
 * listeners to read the getters again. Any failure is only logged and keeps the current values.
 * The fields are volatile because the network callback writes them on another thread than the
 * readers.
 */
package com.mopub.optimizer;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The MoPub optimizer config: ad units of the native ads, fetched once per start from the config
 * URL (setting {@link #KEY_CONFIG_URL}, default the URL the app passes). A failed load keeps the
 * defaults.
 */
public final class OptimizerConfig {

    public static final String KEY_CONFIG_URL = "key_optimizer_config_url";
    public static final String OPTIMIZER_CONFIG_LOADED_ACTION = "com.brivirel.ads.advertiser.base.OPTIMIZER_CONFIG_LOADED_ACTION";

    private static final OptimizerConfig INSTANCE = new OptimizerConfig();

    private volatile boolean enabled = true;
    private volatile String nativePhoneAdUnit = "YOUR_MOPUB_NATIVE_PHONE_AD_UNIT_ID";
    private volatile String nativeTabletAdUnit = "YOUR_MOPUB_NATIVE_TABLET_AD_UNIT_ID";

    public static OptimizerConfig getInstance() {
        return INSTANCE;
    }

    public void loadConfig(final Context context, String url) {
        final Context appContext = context.getApplicationContext();
        // A URL stored under KEY_CONFIG_URL in the default preferences wins. The argument is used
        // only when that key is absent.
        url = PreferenceManager.getDefaultSharedPreferences(appContext).getString(KEY_CONFIG_URL, url);
        // A new client is built on each call, with 15 s connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("Advertiser", "OptimizerConfig - load failed " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // A body that is not a JSON object throws before parse runs, so no field
                        // changes and no broadcast is sent.
                        parse(new JSONObject(response.body().string()));
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(OPTIMIZER_CONFIG_LOADED_ACTION));
                    }
                } catch (Exception e) {
                    Log.w("Advertiser", "OptimizerConfig - bad config " + e.getMessage());
                } finally {
                    // Closes the response on every path, including unsuccessful codes and parse
                    // errors.
                    response.close();
                }
            }
        });
    }

    void parse(JSONObject json) {
        // A missing key counts as 1. Any other value, such as 0 or 2, disables.
        enabled = json.optInt("enabled", 1) == 1;
        JSONObject nativeAds = json.optJSONObject("native");
        if (nativeAds != null) {
            // An absent key keeps the id already held.
            nativePhoneAdUnit = nativeAds.optString("phone_adunit", nativePhoneAdUnit);
            nativeTabletAdUnit = nativeAds.optString("tablet_adunit", nativeTabletAdUnit);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getNativeAdUnit(boolean tablet) {
        return tablet ? nativeTabletAdUnit : nativePhoneAdUnit;
    }

    public String getLocale() {
        return Locale.getDefault().getCountry();
    }
}
