/*
 * Reads and writes TrackedConfig values, each a track id paired with a config of the class passed
 * to the constructor. Serialization writes an object holding trackId and config. The first parse
 * reads that same shape and stores the track id in this instance; every later parse uses the
 * stored id as the key when the object has it, else DEFAULT.
 */
package com.brivirel.android.houston;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class HoustonAttributionDeserializer<Config> implements JsonDeserializer, JsonSerializer<TrackedConfig<Config>> {
    private Class configClass;
    /**
     * Empty until the first parseConfig, then kept for the life of this instance, so a single
     * instance reads two different layouts.
     */
    private String trackId;

    HoustonAttributionDeserializer(Class configClass) {
        this.configClass = configClass;
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        return this.parseConfig(json, type, context);
    }

    public TrackedConfig<Config> parseConfig(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        Config parsed;
        if (!TextUtils.isEmpty(this.trackId)) {
            parsed = context.deserialize(jsonObject.e(jsonObject.has(this.trackId) ? this.trackId : "DEFAULT"), this.configClass);
        } else {
            this.trackId = jsonObject.b("trackId").getAsString();
            // An empty id is refused here, so later calls never fall back into this first-read
            // branch.
            if (TextUtils.isEmpty(this.trackId)) {
                throw new JsonParseException("Unable to parse config: invalid trackId");
            }

            parsed = context.deserialize(jsonObject.e("config"), this.configClass);
        }

        // A null from the context is rejected rather than wrapped in a TrackedConfig.
        if (parsed == null) {
            throw new JsonParseException("Unable to parse config: invalid config");
        } else {
            return new TrackedConfig<>(this.trackId, parsed);
        }
    }

    @Override
    public JsonElement serialize(TrackedConfig<Config> src, Type type, JsonSerializationContext context) {
        JsonObject res = new JsonObject();
        res.addProperty("trackId", src.getTrackId());
        res.add("config", context.serialize(src.getConfig(), this.configClass));
        return res;
    }
}
