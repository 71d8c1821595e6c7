/*
 * Builds and holds one shared pair of Retrofit clients: a categorization client whose Gson
 * converter reads AppCategory values through CategoryDeserializer, and a settings client that uses
 * the default converter. The categorization endpoint comes from the static categorizationUrl.
 * getInstance(Context) refreshes that URL from default shared preferences, and when it has changed
 * it drops the cached instance so that the next getInstance() builds new clients for the new
 * endpoint.
 */
package com.brivirel.optimizer.network;

import android.content.Context;
import android.preference.PreferenceManager;

import com.brivirel.optimizer.categorization.AppCategory;
import com.brivirel.optimizer.categorization.CategoryDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public final class AppApis {
    private static volatile AppApis instance;
    public CategorizationApi categorizationApi;
    public SettingsApi settingsApi;
    public static final String KEY_CATEGORIZATION_URL = "key_categorization_url";
    public static final String DEFAULT_CATEGORIZATION_URL = "https://classifier.example";
    /**
     * Only the constructor reads this, so it must be updated before a new instance is built;
     * getInstance(Context) does both under the same class lock.
     */
    static String categorizationUrl = DEFAULT_CATEGORIZATION_URL;

    private AppApis() {
        // Registers CategoryDeserializer as the type adapter for AppCategory
        GsonBuilder gsonBuilder = new GsonBuilder();
        CategoryDeserializer deserializer = new CategoryDeserializer();
        gsonBuilder.registerTypeAdapter(AppCategory.class, deserializer);
        Gson categorizedAppGson = gsonBuilder.create();
        categorizationApi = new RestAdapter.Builder().setEndpoint(categorizationUrl)
                .setConverter(new GsonConverter(categorizedAppGson))
                .build().create(CategorizationApi.class);
        settingsApi = new RestAdapter.Builder().setEndpoint("https://config.example")
                .build().create(SettingsApi.class);
    }

    public static AppApis getInstance(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_CATEGORIZATION_URL, DEFAULT_CATEGORIZATION_URL);
        synchronized (AppApis.class) {
            if (!url.equals(categorizationUrl)) {
                categorizationUrl = url;
                // Clearing the instance makes getInstance() below construct a new AppApis with the
                // new endpoint; callers still holding the old object keep the old URL.
                instance = null;
            }
        }
        return getInstance();
    }

    public static AppApis getInstance() {
        // Double-checked locking: instance is volatile, so this unlocked read sees a fully built
        // object, and the second read inside the lock stops two threads from both constructing
        // one.
        AppApis localInstance = instance;
        if (localInstance == null) {
            synchronized (AppApis.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AppApis();
                }
            }
        }
        return localInstance;
    }
}
