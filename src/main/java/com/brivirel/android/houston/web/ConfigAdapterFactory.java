/*
 * Lets subclasses hook into Gson's handling of one config class. create returns an adapter only
 * when the raw type equals getConfigClass, and null for every other type, so Gson moves on to
 * other factories. The adapter passes through a JsonElement tree and leaves the mapping to Gson's
 * delegate; each object goes to onWrite with its tree before the tree is written, and to onRead
 * with its tree after the object is built.
 */
package com.brivirel.android.houston.web;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class ConfigAdapterFactory<Config> implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        TypeAdapter<T> adapter = null;
        Class<Config> cls = getConfigClass();
        if (type.getRawType() == cls) adapter = (TypeAdapter<T>) createAdapter(gson, (TypeToken<Config>) type);
        return adapter;
    }

    private TypeAdapter<Config> createAdapter(final Gson gson, TypeToken<Config> type) {
        // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would use
        // without it and the wrapper cannot recurse into itself.
        TypeAdapter<Config> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);
        TypeAdapter<Config> writeJsonElement =
                new TypeAdapter<Config>() {

                    @Override
                    public void write(JsonWriter jsonWriter, Config t) throws IOException {
                        JsonElement jsonElement = delegate.toJsonTree(t);
                        onWrite(t, jsonElement);
                        jsonElementAdapter.write(jsonWriter, jsonElement);
                    }

                    @Override
                    public Config read(JsonReader jsonReader) throws IOException {
                        JsonElement elem = jsonElementAdapter.read(jsonReader);
                        Config t = delegate.fromJsonTree(elem);
                        onRead(t, elem);
                        return t;
                    }

                };

        return writeJsonElement;
    }

    public abstract Class getConfigClass();

    protected void onWrite(Config config, JsonElement jsonElement) { }

    protected void onRead(Config config, JsonElement jsonElement) { }

}
