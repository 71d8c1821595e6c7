/*
 * Turns a banner ad JSON object into a BannerConfig by passing each key that is present to one
 * BannerConfig.Builder and building it once at the end. Top-level keys are read directly. The
 * precache and quick_banner sub-objects go to helper methods that write into the same builder, so
 * all their settings end up in the single result. Flags are integers where only 1 means true, and
 * times given in seconds become milliseconds. Keys that are absent leave whatever value the
 * builder already holds.
 */
package com.ads.config.banner;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.BannerConfig;

public class BannerConfigDeserializer implements JsonDeserializer {
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_PHONE_ADUNIT = "phone_adunit";
    private static final String KEY_TABLET_ADUNIT = "tablet_adunit";
    private static final String KEY_CUSTOM_REFRESH_INTERVALS = "custom_refresh_intervals";
    private static final String KEY_PRECACHE = "precache";

    private static final String KEY_INTERVAL = "interval";
    private static final String KEY_INTERVAL_BY_COUNTRY = "interval_by_country";

    /**
     * The keys below are looked up only inside the quick_banner sub-object, so they can share
     * strings with the top-level keys without clashing.
     */
    private static final String KEY_QUICK_BANNER = "quick_banner";
    private static final String KEY_PHONE_ADUNIT_2 = "phone_adunit";
    private static final String KEY_TABLET_ADUNIT_2 = "tablet_adunit";
    private static final String KEY_LOAD_TIME_LIMIT = "load_time_limit";
    private static final String KEY_LOAD_TIME_LIMIT_BY_COUNTRY = "load_time_limit_by_country";

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Delegates to parseBannerConfig, so the object handed back to Gson is the built
        // BannerConfig.
        return parseBannerConfig(json, typeOfT, context);
    }

    public BannerConfig parseBannerConfig(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BannerConfig.Builder builder = new BannerConfig.Builder();
        // getAsJsonObject throws if the element is not a JSON object, so the banner section must
        // be an object; an empty object yields the builder's defaults.
        JsonObject root = json.getAsJsonObject();

        if (root.has(KEY_ENABLED)) {
            // Only the integer 1 enables banners; 0, 2 or any other number gives false, and a
            // non-numeric value makes getAsInt throw.
            builder.setEnabled(root.get(KEY_ENABLED).getAsInt() == 1);
        }
        if (root.has(KEY_PHONE_ADUNIT)) {
            builder.setPhoneAdUnit(root.get(KEY_PHONE_ADUNIT).getAsString());
        }
        if (root.has(KEY_TABLET_ADUNIT)) {
            builder.setTabletAdUnit(root.get(KEY_TABLET_ADUNIT).getAsString());
        }
        if (root.has(KEY_CUSTOM_REFRESH_INTERVALS)) {
            builder.setCustomRefreshIntervals(parseRefreshIntervals(root.getAsJsonObject(KEY_CUSTOM_REFRESH_INTERVALS)));
        }
        if (root.has(KEY_PRECACHE)) {
            // The helper writes the precache values straight into this builder, so it has to run
            // before build() is called below.
            applyPrecache(builder, root.getAsJsonObject(KEY_PRECACHE));
        }
        if (root.has(KEY_QUICK_BANNER)) {
            applyQuickBanner(builder, root.getAsJsonObject(KEY_QUICK_BANNER));
        }

        return builder.build();
    }

    private void applyPrecache(BannerConfig.Builder builder, JsonObject section) throws JsonParseException {
        if (section.has(KEY_ENABLED)) {
            builder.setPrecacheEnabled(section.get(KEY_ENABLED).getAsInt() == 1);
        }
        if (section.has(KEY_INTERVAL)) {
            // Converts seconds to milliseconds in long arithmetic, e.g. an interval of 30 becomes
            // 30000L.
            builder.setPrecacheInterval(section.get(KEY_INTERVAL).getAsInt() * 1000L);
        }
        if (section.has(KEY_INTERVAL_BY_COUNTRY)) {
            builder.setPrecacheIntervalByCountry(parseRefreshIntervals(section.getAsJsonObject(KEY_INTERVAL_BY_COUNTRY)));
        }
    }

    private void applyQuickBanner(BannerConfig.Builder builder, JsonObject section) throws JsonParseException {
        if (section.has(KEY_ENABLED)) {
            builder.setQuickBannerEnabled(section.get(KEY_ENABLED).getAsInt() == 1);
        }
        if (section.has(KEY_PHONE_ADUNIT_2)) {
            builder.setQuickBannerPhoneAdUnit(section.get(KEY_PHONE_ADUNIT_2).getAsString());
        }
        if (section.has(KEY_TABLET_ADUNIT_2)) {
            builder.setQuickBannerTabletAdUnit(section.get(KEY_TABLET_ADUNIT_2).getAsString());
        }
        if (section.has(KEY_LOAD_TIME_LIMIT)) {
            // Same seconds-to-milliseconds rule, e.g. a load_time_limit of 3 becomes 3000L.
            builder.setQuickBannerLoadTimeLimit(section.get(KEY_LOAD_TIME_LIMIT).getAsInt() * 1000L);
        }
        if (section.has(KEY_LOAD_TIME_LIMIT_BY_COUNTRY)) {
            builder.setQuickBannerLoadTimeLimitByCountry(parseRefreshIntervals(section.getAsJsonObject(KEY_LOAD_TIME_LIMIT_BY_COUNTRY)));
        }
    }

    // Values are given in seconds and stored in milliseconds
    private Map<String, Long> parseRefreshIntervals(JsonObject section) {
        // Each key keeps its own value times 1000, e.g. {"US": 45} yields US -> 45000L; an empty
        // object gives an empty map.
        Map<String, Long> result = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry: section.entrySet()) {
            result.put(entry.getKey(), entry.getValue().getAsInt() * 1000L);
        }
        return result;
    }
}
