// Stand-in for the am3 SDK's CampaignTracker (in-house am3 ad SDK, not in the first commit): keeps
// the last campaign and sends nothing.
package com.brivirel.am3.attribution;

public final class CampaignTracker {
    public static volatile String campaign;

    public static void sendCampaign(String value) {
        campaign = value;
    }
}
