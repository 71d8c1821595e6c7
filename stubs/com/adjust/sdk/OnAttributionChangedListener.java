// Stand-in for Adjust's OnAttributionChangedListener (Adjust SDK).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
