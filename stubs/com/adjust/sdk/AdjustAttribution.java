// Stand-in for Adjust's AdjustAttribution (Adjust SDK).
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
}
