// Stand-in for PubNative's NativeAdModel (PubNative library): one native ad of a response.
package net.pubnative.library.model;

import android.content.Context;
import android.view.View;

public class NativeAdModel {
    public String title;
    public String description;
    public String ctaText;
    public String iconUrl;
    public String bannerUrl;
    public String click_url;

    public void confirmImpressionAutomatically(Context context, View view) {
    }
}
