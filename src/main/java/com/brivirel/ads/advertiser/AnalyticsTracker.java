package com.brivirel.ads.advertiser;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public class AnalyticsTracker {

    private static AnalyticsTracker instance;
    private TrackerAdjustConfig config;

    /**
     * The instance is created on first use and lives for the process. Config stays null until
     * setConfig is called.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Call this method before using tracker. This method initiates adjust settings.
     *
     * @param config Adjust config is required.
     */
    public static void setConfig(TrackerAdjustConfig config) {
        // This may be called again at any time. trackClick reads the config when it runs, so a new
        // token applies to later clicks.
        AnalyticsTracker tracker = getInstance();
        tracker.config = config;
    }

    private AnalyticsTracker() { }

    /**
     * Track click.
     *
     * @param adFormat format of advertisement
     * @param adNetwork ad network, MoPub when null
     */
    public final void trackClick(AdFormat adFormat, AdNetwork adNetwork) {
        System.out.println("Track Click " + adFormat + " : " + adNetwork);

        // Throws instead of dropping the event when no config or click token has been set.
        if (config == null || config.clickToken == null) {
            throw new IllegalStateException("Don't you forget to call AnalyticsTracker.init(TrackerAdjustConfig config) with clickToken defined?");
        }

        // A null network is reported as MoPub. adFormat has no default and must be non-null.
        if (adNetwork == null) {
            adNetwork = AdNetwork.MOPUB;
        }

        AdjustEvent event = new AdjustEvent(config.clickToken);
        event.addCallbackParameter("adNetwork", adNetwork.getNetworkName());
        event.addCallbackParameter("adType", adFormat.value);
        Adjust.trackEvent(event);
    }
}
