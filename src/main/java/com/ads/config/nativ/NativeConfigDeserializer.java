package com.ads.config.nativ;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import unnamed.DeserializerContext;
import unnamed.NodeDeserializer;
import unnamed.JsonNode;
import unnamed.JsonNodeMap;
import unnamed.NativeConfig;

/**
 * Builds a NativeConfig from a JSON object using only three optional keys. Other keys are ignored,
 * and absent ones leave builder defaults.
 */
public class NativeConfigDeserializer implements NodeDeserializer {
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_PHONE_ADUNIT = "phone_adunit";
    private static final String KEY_TABLET_ADUNIT = "tablet_adunit";

    @Override
    public Object deserialize(JsonNode json, Type typeOfT, DeserializerContext context) throws JsonParseException {
        return parseNativeConfig(json, typeOfT, context);
    }

    public NativeConfig parseNativeConfig(JsonNode json, Type typeOfT, DeserializerContext context) throws JsonParseException {
        NativeConfig.Builder builder = new NativeConfig.Builder();
        JsonNodeMap root = json.asMap();

        if (root.has(KEY_ENABLED)) {
            // The flag is true only for the integer 1; any other number disables it.
            builder.setEnabled(root.get(KEY_ENABLED).asInt() == 1);
        }
        if (root.has(KEY_PHONE_ADUNIT)) {
            builder.setPhoneAdUnit(root.get(KEY_PHONE_ADUNIT).asString());
        }
        if (root.has(KEY_TABLET_ADUNIT)) {
            builder.setTabletAdUnit(root.get(KEY_TABLET_ADUNIT).asString());
        }

        return builder.build();
    }
}
