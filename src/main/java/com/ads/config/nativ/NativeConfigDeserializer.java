/*
 * Converts a native ad JSON object into a NativeConfig, copying the enabled flag and the phone and
 * tablet ad unit strings into a builder when each is present, then building it.
 */
package com.ads.config.nativ;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.NativeConfig;

public class NativeConfigDeserializer implements JsonDeserializer {
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_PHONE_ADUNIT = "phone_adunit";
    private static final String KEY_TABLET_ADUNIT = "tablet_adunit";

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseNativeConfig(json, typeOfT, context);
    }

    public NativeConfig parseNativeConfig(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        NativeConfig.Builder builder = new NativeConfig.Builder();
        // Throws if the element is not an object; an empty object yields the builder's defaults.
        JsonObject root = json.getAsJsonObject();

        if (root.has(KEY_ENABLED)) {
            // Only 1 enables native ads; any other integer means disabled.
            builder.setEnabled(root.get(KEY_ENABLED).getAsInt() == 1);
        }
        if (root.has(KEY_PHONE_ADUNIT)) {
            builder.setPhoneAdUnit(root.get(KEY_PHONE_ADUNIT).getAsString());
        }
        if (root.has(KEY_TABLET_ADUNIT)) {
            builder.setTabletAdUnit(root.get(KEY_TABLET_ADUNIT).getAsString());
        }

        return builder.build();
    }
}
