/*
 * Turns a JSON object into a RewardedConfig through its Builder, setting only the keys that are
 * present, so absent ones keep whatever the builder holds by default. deserialize hands straight
 * to parseConfig, where getAsJsonObject throws if the element is not an object.
 */
package com.ads.config.rewarded;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class RewardedConfigDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        return this.parseConfig(json, type, context);
    }

    public RewardedConfig parseConfig(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        RewardedConfig.Builder builder = new RewardedConfig.Builder();
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("enabled")) {
            // The flag arrives as a number, not a boolean: only 1 enables, while 0, 2 or any other
            // integer disables.
            builder.setEnabled(jsonObject.c("enabled").getAsInt() == 1);
        }

        if (jsonObject.has("phone_adunit")) {
            builder.setPhoneAdUnit(jsonObject.c("phone_adunit").getAsString());
        }

        if (jsonObject.has("tablet_adunit")) {
            builder.setTabletAdUnit(jsonObject.c("tablet_adunit").getAsString());
        }

        return builder.build();
    }

}
