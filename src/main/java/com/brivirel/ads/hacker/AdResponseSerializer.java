/*
 * Gson serializer that flattens sixteen AdResponse fields into one JSON object keyed "1" to "16",
 * in the order of the getter calls, so a reader must know which number maps to which getter.
 * Browser agent, event details, JSON body and server extras go through String.valueOf, so they
 * appear as their string form, and a null becomes the text "null". The other getters are written
 * directly, where Gson's addProperty stores a null value as JSON null.
 */
package com.brivirel.ads.hacker;

import com.mopub.network.AdResponse;

import java.lang.reflect.Type;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSerializationContext;

public class AdResponseSerializer implements JsonSerializer<AdResponse> {

    @Override
    public JsonElement serialize(AdResponse src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject root = new JsonObject();
        root.addProperty(String.valueOf(1), src.getAdType());
        root.addProperty(String.valueOf(2), src.getAdUnitId());
        root.addProperty(String.valueOf(3), String.valueOf(src.getBrowserAgent()));
        root.addProperty(String.valueOf(4), src.getClickTrackingUrl());
        root.addProperty(String.valueOf(5), src.getCustomEventClassName());
        root.addProperty(String.valueOf(6), src.getDspCreativeId());
        // Nested values are stored as one string, not as nested JSON objects.
        root.addProperty(String.valueOf(7), String.valueOf(src.getEventDetails()));
        root.addProperty(String.valueOf(8), src.getFailoverUrl());
        root.addProperty(String.valueOf(9), src.getFullAdType());
        root.addProperty(String.valueOf(10), src.getImpressionTrackingUrl());
        root.addProperty(String.valueOf(11), String.valueOf(src.getJsonBody()));
        root.addProperty(String.valueOf(12), src.getNetworkType());
        root.addProperty(String.valueOf(13), src.getRedirectUrl());
        root.addProperty(String.valueOf(14), src.getRequestId());
        root.addProperty(String.valueOf(15), src.getStringBody());
        root.addProperty(String.valueOf(16), String.valueOf(src.getServerExtras()));
        return root;
    }
}
