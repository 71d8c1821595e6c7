/*
 * Reads the global ad settings object into a GlobalConfig through its builder, setting each of the
 * four values only when its key is present and leaving the builder's defaults otherwise.
 */
package com.ads.config.global;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.GlobalConfig;

public class GlobalConfigDeserializer implements JsonDeserializer {
    private static final String KEY_VIEWABILITY = "viewability";
    private static final String KEY_BIDDING = "bidding";
    private static final String KEY_PREVENT_AUTO_REDIRECT = "prevent_auto_redirect";
    private static final String KEY_PREVENT_AUTO_REDIRECT_DELAY = "prevent_auto_redirect_delay";

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseGlobalConfig(json, typeOfT, context);
    }

    public GlobalConfig parseGlobalConfig(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        GlobalConfig.Builder builder = new GlobalConfig.Builder();
        // getAsJsonObject throws for a non-object element before any value is read.
        JsonObject root = json.getAsJsonObject();

        if (root.has(KEY_VIEWABILITY)) {
            // Integer flag: only 1 turns viewability on, and any other number turns it off.
            builder.setViewabilityEnabled(root.get(KEY_VIEWABILITY).getAsInt() == 1);
        }
        if (root.has(KEY_BIDDING)) {
            builder.setBiddingEnabled(root.get(KEY_BIDDING).getAsInt() == 1);
        }
        if (root.has(KEY_PREVENT_AUTO_REDIRECT)) {
            builder.setPreventAutoRedirect(root.get(KEY_PREVENT_AUTO_REDIRECT).getAsInt() == 1);
        }
        if (root.has(KEY_PREVENT_AUTO_REDIRECT_DELAY)) {
            // Converts seconds to milliseconds in int arithmetic, e.g. a delay of 5 becomes 5000.
            builder.setPreventAutoRedirectDelay(root.get(KEY_PREVENT_AUTO_REDIRECT_DELAY).getAsInt() * 1000);
        }

        return builder.build();
    }
}
