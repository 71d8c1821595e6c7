package com.brivirel.optimizer.network;

import b.a.a.c_2;

import com.brivirel.optimizer.categorization.AppCategory;
import com.brivirel.optimizer.categorization.CategoryDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.TreeTypeAdapter;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Lazily created holder for the two Retrofit service proxies; obtain it through getInstance().
 */
public final class AppApis {
    private static volatile AppApis instance;
    public CategorizationApi categorizationApi;
    public SettingsApi settingsApi;

    private AppApis() {
        // Registers CategoryDeserializer as the type adapter for AppCategory
        GsonBuilder gsonBuilder = new GsonBuilder();
        CategoryDeserializer deserializer = new CategoryDeserializer();
        $Gson$Preconditions.checkArgument(true);
        // Each branch adds the deserializer only in a role it actually implements, so only
        // AppCategory values go through it.
        if (deserializer instanceof InstanceCreator) {
            gsonBuilder.instanceCreators.put(AppCategory.class, (InstanceCreator) deserializer);
        }
        TypeToken typeToken = TypeToken.get((Type) AppCategory.class);
        gsonBuilder.factories.add(TreeTypeAdapter.b(typeToken, deserializer));
        if ((Object) deserializer instanceof TypeAdapter) {
            gsonBuilder.factories.add(TypeAdapters.newFactory(TypeToken.get((Type) AppCategory.class),
                    (TypeAdapter) (Object) deserializer));
        }
        // Only the categorization service gets this Gson; the settings service uses Retrofit's
        // default converter.
        Gson categorizedAppGson = gsonBuilder.create();
        categorizationApi = new RestAdapter.Builder().setEndpoint("https://classifier.example")
                .setConverter(new GsonConverter(categorizedAppGson))
                .build().create(CategorizationApi.class);
        settingsApi = new RestAdapter.Builder().setEndpoint("https://config.example")
                .build().create(SettingsApi.class);
    }

    public static AppApis getInstance() {
        // Double-checked locking: the volatile read skips the lock once set, and the second check
        // inside the lock keeps two threads from each building an instance.
        AppApis localInstance = instance;
        if (localInstance == null) {
            // Locks on c_2.class, not AppApis.class, so any other code synchronizing on that class
            // shares this lock.
            synchronized (c_2.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AppApis();
                }
            }
        }
        return localInstance;
    }
}
