package com.ads.config.global;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import unnamed.DeserializerContext;
import unnamed.NodeDeserializer;
import unnamed.JsonNode;
import unnamed.JsonNodeMap;
import unnamed.GlobalConfig;

/**
 * Builds a GlobalConfig from a JSON object. Missing keys leave builder defaults, and each flag is
 * enabled only by the integer 1.
 */
public class GlobalConfigDeserializer implements NodeDeserializer {
    private static final String KEY_VIEWABILITY = "viewability";
    private static final String KEY_BIDDING = "bidding";
    private static final String KEY_PREVENT_AUTO_REDIRECT = "prevent_auto_redirect";
    private static final String KEY_PREVENT_AUTO_REDIRECT_DELAY = "prevent_auto_redirect_delay";

    @Override
    public Object deserialize(JsonNode json, Type typeOfT, DeserializerContext context) throws JsonParseException {
        return parseGlobalConfig(json, typeOfT, context);
    }

    public GlobalConfig parseGlobalConfig(JsonNode json, Type typeOfT, DeserializerContext context) throws JsonParseException {
        GlobalConfig.Builder builder = new GlobalConfig.Builder();
        JsonNodeMap root = json.asMap();

        if (root.has(KEY_VIEWABILITY)) {
            builder.setViewabilityEnabled(root.get(KEY_VIEWABILITY).asInt() == 1);
        }
        if (root.has(KEY_BIDDING)) {
            builder.setBiddingEnabled(root.get(KEY_BIDDING).asInt() == 1);
        }
        if (root.has(KEY_PREVENT_AUTO_REDIRECT)) {
            builder.setPreventAutoRedirect(root.get(KEY_PREVENT_AUTO_REDIRECT).asInt() == 1);
        }
        if (root.has(KEY_PREVENT_AUTO_REDIRECT_DELAY)) {
            // Seconds are converted to milliseconds using int arithmetic (5 becomes 5000), so
            // inputs above 2147483 seconds do not fit.
            builder.setPreventAutoRedirectDelay(root.get(KEY_PREVENT_AUTO_REDIRECT_DELAY).asInt() * 1000);
        }

        return builder.build();
    }
}
