/*
 * Builds an InterConfig from a JSON object. It reads plain settings at the top level, then passes
 * the events and auction sub-objects to helpers that fill the same builder. Events become a map
 * from name to flag. The auction section sets a numeric auction type, a coefficient, a timeout and
 * two price-ordered ad lists decoded with a new Gson instance. Missing keys leave the builder's
 * defaults, flags use 1 for true, and times in seconds become milliseconds.
 */
package com.ads.config.inter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.AuctionAd;
import unnamed.InterConfig;

public class InterConfigDeserializer implements JsonDeserializer {
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_PHONE_ADUNIT = "phone_adunit";
    private static final String KEY_TABLET_ADUNIT = "tablet_adunit";
    private static final String KEY_ADS_SHOWS_INTERVAL = "ads_shows_interval";
    private static final String KEY_ADS_PER_SESSION = "ads_per_session";

    private static final String KEY_EVENTS = "events";
    private static final String KEY_AUCTION = "auction";
    private static final String KEY_TYPE = "type";
    private static final String KEY_AM3G_COEF = "am3gCoef";
    private static final String KEY_AUCTION_INTER_TIMEOUT = "auction_inter_timeout";
    private static final String KEY_ADS = "ads";
    private static final String KEY_ADS2 = "ads2";

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseInterConfig(json, typeOfT, context);
    }

    public InterConfig parseInterConfig(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        InterConfig.Builder builder = new InterConfig.Builder();
        JsonObject root = json.getAsJsonObject();

        if (root.has(KEY_ENABLED)) {
            builder.setEnabled(root.get(KEY_ENABLED).getAsInt() == 1);
        }
        if (root.has(KEY_PHONE_ADUNIT)) {
            builder.setPhoneAdUnit(root.get(KEY_PHONE_ADUNIT).getAsString());
        }
        if (root.has(KEY_TABLET_ADUNIT)) {
            builder.setTabletAdUnit(root.get(KEY_TABLET_ADUNIT).getAsString());
        }
        if (root.has(KEY_ADS_SHOWS_INTERVAL)) {
            // Seconds to milliseconds, e.g. an interval of 60 gives 60000L.
            builder.setAdsShowsInterval(root.get(KEY_ADS_SHOWS_INTERVAL).getAsInt() * 1000L);
        }
        if (root.has(KEY_ADS_PER_SESSION)) {
            // Stored as given, with no unit conversion.
            builder.setAdsPerSession(root.get(KEY_ADS_PER_SESSION).getAsInt());
        }
        if (root.has(KEY_EVENTS)) {
            applyEvents(builder, root.getAsJsonObject(KEY_EVENTS));
        }
        if (root.has(KEY_AUCTION)) {
            applyAuction(builder, root.getAsJsonObject(KEY_AUCTION));
        }

        return builder.build();
    }

    private void applyEvents(InterConfig.Builder builder, JsonObject section) throws JsonParseException {
        // Every key in the events object becomes an entry, whatever its name; a value of 1 means
        // true and any other integer false.
        Map<String, Boolean> events = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry :
                section.entrySet()) {
            events.put(entry.getKey(), entry.getValue().getAsInt() == 1);
        }

        builder.setEvents(events);
    }

    private void applyAuction(InterConfig.Builder builder, JsonObject section) throws JsonParseException {
        if (section.has(KEY_TYPE)) {
            // Maps each known type name to a code from 1 to 4; any other string, including a
            // different letter case, falls through to 5.
            switch (section.get(KEY_TYPE).getAsString()) {
                case "parallel":
                    builder.setAuctionType(1);
                    break;
                case "descent":
                    builder.setAuctionType(2);
                    break;
                case "random":
                    builder.setAuctionType(3);
                    break;
                case "highest":
                    builder.setAuctionType(4);
                    break;
                default:
                    builder.setAuctionType(5);
                    break;
            }
        }

        if (section.has(KEY_AM3G_COEF)) {
            builder.setAm3gCoef(section.get(KEY_AM3G_COEF).getAsDouble());
        }
        if (section.has(KEY_AUCTION_INTER_TIMEOUT)) {
            builder.setAuctionInterTimeout(section.get(KEY_AUCTION_INTER_TIMEOUT).getAsInt() * 1000L);
        }

        // A plain Gson instance decodes each AuctionAd with Gson's default rules, independent of
        // this deserializer.
        Gson gson = new Gson();
        // Both lists are always set, as empty maps when ads or ads2 are absent, so any earlier
        // value in the builder is replaced.
        builder.setAuctionAds(parseAuctionAds(gson, KEY_ADS, section));
        builder.setAuctionAds2(parseAuctionAds(gson, KEY_ADS2, section));
    }

    private TreeMap<Double, AuctionAd> parseAuctionAds(Gson gson, String key, JsonObject section) {
        // The TreeMap keeps ads in ascending price order; when two ads have the same price only
        // the later one stays, because put replaces the earlier entry.
        TreeMap<Double, AuctionAd> result = new TreeMap<>();
        if (section.has(key)) {
            JsonArray jsonArray = section.getAsJsonArray(key);
            for (int i = 0; i < jsonArray.size(); i++) {
                AuctionAd adInfo = gson.fromJson(jsonArray.get(i), AuctionAd.class);
                result.put(adInfo.getPrice(), adInfo);
            }
        }
        return result;
    }
}
