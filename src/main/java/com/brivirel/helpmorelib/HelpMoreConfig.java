/*
 * Holds the library's settings, copied field by field from a Builder by the constructor. Unset
 * builder fields fall back to these defaults: source "help_more", logging off, spanCount -1, an
 * empty ad unit prefix and rate URL, and ads shown. The list fields are assigned by reference, so
 * the config and the builder share the same list objects. adConfig, excludedPackages and showAds
 * are not final and can be changed after construction.
 */
package com.brivirel.helpmorelib;

import com.brivirel.helpmorelib.util.HouseAdConfig;

import java.util.List;

public final class HelpMoreConfig
{
    private final String apiKey;
    public final String title;
    public final String subtitle;
    public final String source;
    public final boolean logEnabled;
    public final int spanCount;
    public final String adUnitPrefix;
    public final String rateUrl;
    public HouseAdConfig adConfig;
    public List<String> excludedPackages;
    public boolean showAds;
    public final String utmCampaign;
    public final String configUrl;
    private List<String> hiddenItems;

    /**
     * Fields with no default, such as title, subtitle and the lists, stay null unless set. The
     * package-private fields can only be set by code in this package.
     */
    public static final class Builder
    {
        String apiKey;
        public String title;
        public String subtitle;
        public String source = "help_more";
        public boolean logEnabled = false;
        /**
         * -1 marks that no span count was chosen.
         */
        int spanCount = -1;
        String adUnitPrefix = "";
        String rateUrl = "";
        public boolean showAds = true;
        public String utmCampaign;
        public String configUrl;
        HouseAdConfig adConfig;
        List<String> excludedPackages;
        List<String> hiddenItems;
    }

    /**
     * Takes each value as it stands, with no validation, so null titles or lists pass straight
     * through.
     */
    public HelpMoreConfig(Builder builder)
    {
        logEnabled = builder.logEnabled;
        apiKey = builder.apiKey;
        title = builder.title;
        subtitle = builder.subtitle;
        source = builder.source;
        spanCount = builder.spanCount;
        adUnitPrefix = builder.adUnitPrefix;
        rateUrl = builder.rateUrl;
        adConfig = builder.adConfig;
        excludedPackages = builder.excludedPackages;
        showAds = builder.showAds;
        utmCampaign = builder.utmCampaign;
        configUrl = builder.configUrl;
        hiddenItems = builder.hiddenItems;
    }
}
