package com.talravik.android.lsmsdk;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * A simple data holder class holding parameters considered of public interest to Ad
 * Networks.
 *
 * The Class is Immutable.
 */
public final class AdParams {
    private final float widthDips;
    private final float heightDips;
    private final String adType;
    /**
     * The desired ad ID for the current AdRequest, or null if no ad ID was requested.
     */
    public final String adId;
    /**
     * The placement of the given ad request. May be null.
     */
    final AdPlacement placement;
    private final AdFormat format;
    /**
     * The extras supplied by the application
     */
    public final Map<String, String> extras;
    private final WeakReference<Context> context;
    private final boolean interstitial;
    private final boolean skippable;
    private final AdVideoInfo videoInfo;
    private final boolean autoPlay;

    /**
     * Constructs a Ad Params object from a given ad request
     * @param context The request context to base off of
     * @param placement the placement of the request.
     * @param type the Ad type descriptor.
     * @param ad_id the ad Id string.
     * @param extras the extras map
     * @param format the ad format.
     * @param widthDips the width in dip's of the view. 0 if unknown.
     * @param heightDips the height in dip's of the view. 0 if unknown.
     * @param videoInfo the video info of the request.
     */
    private AdParams(Context context,
                     AdPlacement placement,
                     String type,
                     String ad_id,
                     Map<String, String> extras,
                     AdFormat format,
                     boolean interstitial,
                     boolean skippable,
                     float widthDips,
                     float heightDips,
                     AdVideoInfo videoInfo,
                     boolean autoPlay) {

        this.widthDips = widthDips;
        this.heightDips = heightDips;
        this.adType = type;
        this.adId = ad_id;
        this.placement = placement;
        this.format = format;
        this.extras = extras;
        // The context is held weakly so that these params do not keep an Activity alive;
        // getContext may return null once it has been collected.
        this.context = new WeakReference<>(context);
        this.interstitial = interstitial;
        this.skippable = skippable;
        this.videoInfo = videoInfo;
        this.autoPlay = autoPlay;

    }

    /**
     * Creates an AdParams object from the given AdRequest.
     *
     * @param r The AdRequest to construct an Ad Parameters object from, may be null
     * @return A non-null AdParams object, holding defaults if r is null.
     */
    public static AdParams fromAdRequest(AdRequest2 r) {
        Context context = null;
        String type = null;
        String ad_id = null;
        AdPlacement placement = null;
        AdFormat format = null;
        boolean autoPlay = false;
        // A size of 0 means unknown. It stays 0 when there is no request or the request has no
        // AdSize2.
        float widthDips = 0;
        float heightDips = 0;
        Map<String,String> extras = null;
        boolean interstitial = false;
        // With a null request, skippable defaults to true, while interstitial and autoPlay default
        // to false.
        boolean skippable = true;
        AdVideoInfo videoInfo = null;

        if (r != null) {
            context = r.getContext();
            type = r.getAdType();
            ad_id = r.adId;
            placement = r.placement;
            format = r.format;
            extras = r.getExtras();
            autoPlay = r.autoPlay;
            interstitial = r.interstitial;
            skippable = r.skippable;
            videoInfo = r.videoInfo;

            AdSize2 adSize = r.getAdSize();
            if (adSize != null) {
                widthDips = adSize.getWidthInDips();
                heightDips = adSize.getHeightInDips();
            }
        }

        return new AdParams(
                context, placement, type, ad_id, extras, format, interstitial, skippable, widthDips, heightDips, videoInfo, autoPlay);
    }

    /**
     * Gets the context associated with this AdRequest.
     * @return A Context, or null if none was set.
     */
    public final Context getContext() {
        // Returns null once the referenced Context has been garbage collected, or when the request
        // supplied none.
        return this.context != null ? this.context.get() : null;
    }
}
