// Stand-in for Adjust's AdjustAttribution (Adjust SDK).
package com.adjust.sdk;

public class AdjustAttribution {
    public String campaign;
}
