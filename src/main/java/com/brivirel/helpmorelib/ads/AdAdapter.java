/*
 * Shows MoPub static native ads in a RecyclerView, one row per ad. Ads are kept in a TreeMap keyed
 * by an integer slot, so the key order is the row order. addAd first rewrites the ad's click URL
 * using the stored campaign preference. It then puts the ad into the map and reports the insert or
 * replace at the key's sorted index. onBindViewHolder walks the map to the requested index and
 * fills the row's title, call-to-action and icon. It then hands the row view to the ad.
 */
package com.brivirel.helpmorelib.ads;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirel.helpmorelib.R;
import com.brivirel.helpmorelib.settings.AppSettings;
import com.brivirel.helpmorelib.util.AdUnit;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.StaticNativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdAdapter extends RecyclerView.Adapter
{
    private boolean hasChanges = false;
    /**
     * One ad per slot; a later put at the same key replaces the earlier ad.
     */
    private TreeMap<Integer, AdHolder> adsByPosition = new TreeMap<Integer, AdHolder>();
    /**
     * Shared ImageLoader singleton that loads icon URLs into views.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public AdAdapter()
    {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        LayoutInflater layoutInflater;
        // getItemViewType returns 0 for every row, so only the first case runs and the default
        // layout branch is not reached.
        switch (viewType)
        {
            case 0:
                layoutInflater = LayoutInflater.from(viewGroup.getContext());
                return new AdViewHolder(layoutInflater.inflate(R.layout.item_app_ad_recommended, viewGroup, false));
            default:
                layoutInflater = LayoutInflater.from(viewGroup.getContext());
                return new AdViewHolder(layoutInflater.inflate(R.layout.item_app_ad_recommended_top, viewGroup, false));
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n)
    {
        final AdViewHolder adViewHolder = (AdViewHolder)viewHolder;
        // Adapter position n is the nth map entry in key order, found by a linear walk.
        final Iterator<Map.Entry<Integer, AdHolder>> iterator = this.adsByPosition.entrySet().iterator();
        int i = 0;

        NativeAd ad = null;
        while (iterator.hasNext()) {
            final Map.Entry<Integer, AdHolder> entry = iterator.next();
            if (i == n) {
                ad = entry.getValue().nativeAd;
                break;
            }

            ++i;
        }

        // The base ad must be a StaticNativeAd, matching the static renderer AdLoader registers.
        final StaticNativeAd staticNativeAd = (StaticNativeAd)ad.getBaseNativeAd();
        adViewHolder.titleView.setText(staticNativeAd.getTitle());

        String callToAction = staticNativeAd.getCallToAction();
        if(!TextUtils.isEmpty(callToAction))
        {
            // Shown in upper case.
            adViewHolder.ctaView.setText(callToAction.toUpperCase());
            // View.GONE below also removes the button's space.
            adViewHolder.ctaView.setVisibility(View.VISIBLE);
        } else {
            adViewHolder.ctaView.setVisibility(View.GONE);
        }

        // The icon loads asynchronously into the view.
        imageLoader.displayImage(staticNativeAd.getIconImageUrl(), adViewHolder.iconView);

        // Gives MoPub's NativeAd the row's view so the ad is attached to that view.
        ad.prepare(adViewHolder.itemView);
        // Effectively final copy so the anonymous listener can reach the ad.
        final NativeAd boundAd = ad;
        ad.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                // Logs the click URL as it stands after any rewrite in addAd.
                Log.e("#URL", ((StaticNativeAd)boundAd.getBaseNativeAd()).getClickDestinationUrl());
            }
        });
    }

    @Override
    public final int getItemViewType(int n)
    {
        // A single view type for all rows.
        return 0;
    }

    /**
     * Add a {@link com.brivirel.helpmorelib.ads.AdHolder} to the list, rewriting its click
     * destination with the stored adjust campaign
     */
    public final synchronized void addAd(AdHolder adHolder)
    {
        String utmSource = null;
        final StaticNativeAd staticNativeAd = (StaticNativeAd)adHolder.nativeAd.getBaseNativeAd();
        // An empty string means no campaign is stored, which skips the rewrite.
        String adjustCampaign = AppSettings.getInstance().getPreferences().getString("key_adjust_campaign", "");
        // The click URL is rewritten only when a stored campaign exists and the click URL holds
        // "Crosspromo__" with "_Organic" after it. Otherwise the ad is added unchanged.
        if (staticNativeAd.getClickDestinationUrl() != null && !TextUtils.isEmpty((CharSequence)adjustCampaign)
                && staticNativeAd.getClickDestinationUrl().contains("Crosspromo__")
                && staticNativeAd.getClickDestinationUrl().indexOf("_Organic") >= staticNativeAd.getClickDestinationUrl().indexOf("Crosspromo__") + 12) {
            int originOfSource = staticNativeAd.getClickDestinationUrl().indexOf("Crosspromo__");
            int indexOfOrg = staticNativeAd.getClickDestinationUrl().indexOf("_Organic");

            // 12 is the length of "Crosspromo__". For a URL holding "Crosspromo__abc_Organic",
            // sourceValue is "abc".
            String sourceValue = staticNativeAd.getClickDestinationUrl().substring(originOfSource + 12, indexOfOrg);
            try {
                // If decoding fails, the campaign is cleared so the next block falls back to
                // "unknown".
                sourceValue = URLDecoder.decode(sourceValue, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                adjustCampaign = "";
            }

            String value;
            try {
                if (TextUtils.isEmpty(adjustCampaign)) {
                    // "unknown" contains no "Crosspromo__", so only the source and "unknown" go
                    // into the new value.
                    adjustCampaign = "unknown";
                } else if (adjustCampaign != null) {
                    boolean valid = false;
                    // Matches "Crosspromo__^" plus three word characters, "^", word characters,
                    // then "^^^". If the campaign holds that full form, it is kept whole.
                    Pattern p = Pattern.compile("Crosspromo__\\^\\w{3}\\^\\w+\\^{3}");
                    Matcher m = p.matcher(adjustCampaign);
                    if (m.find()) {
                        valid = true;
                    }

                    if (!valid) {
                        p = Pattern.compile("__\\^\\w{3}\\^\\w+\\^{3}");
                        m = p.matcher(adjustCampaign);
                        if (m.find()) {
                            // Keeps the match minus the leading "__". For example "x__^abc^def^^^"
                            // becomes "^abc^def^^^".
                            adjustCampaign = adjustCampaign.substring(m.start() + 2, m.end());
                        }
                    }
                }

                int indexSource = adjustCampaign.indexOf("Crosspromo__");
                if (indexSource >= 0) {
                    int origin = indexSource + 12;
                    String tmp = adjustCampaign.substring(origin);
                    // For example, a campaign of "Crosspromo__src_camp" splits into
                    // ["src","camp"], giving utmSource "src" and campaign "camp". The new value is
                    // then "Crosspromo__abc_camp_src".
                    String[] values = tmp.split("_");
                    if (values != null && values.length >= 2) {
                        utmSource = values[0];
                        adjustCampaign = values[1];
                    } else {
                        // Fewer than two parts means no separate source can be taken.
                        adjustCampaign = null;
                    }
                }

                StringBuilder builder = new StringBuilder();
                builder.append("Crosspromo__").append(sourceValue).append("_").append(adjustCampaign);
                if (utmSource != null) {
                    builder.append("_").append(utmSource);
                }

                // The whole new segment is URL-encoded as one value. On failure it becomes empty,
                // so the URL is cut at "Crosspromo__".
                value = URLEncoder.encode(builder.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                value = "";
            }

            // Everything from "Crosspromo__" onward, including "_Organic" and any text after it,
            // is replaced. A URL ending in "c=Crosspromo__abc_Organic&d=1" ends in "c=" plus the
            // encoded value, and the "&d=1" part is gone.
            String newAdjust = staticNativeAd.getClickDestinationUrl().substring(0, originOfSource) + value;
            // Changes the ad's own click URL before it is stored.
            staticNativeAd.setClickDestinationUrl(newAdjust);

        }

        AdUnit adUnit = adHolder.adUnit;
        // Ads without an ad unit go to position 0. An ad at a position that is already taken
        // replaces the earlier one, and its row is notified as changed.
        int position = 0;
        if (adUnit != null)
        {
            // Slot taken from the ad unit config.
            position = adUnit.position;
        }

        // add ad
        boolean replaced = this.adsByPosition.put(Integer.valueOf(position), adHolder) != null;

        // notify change
        int n5 = 0;
        // The index of the key in sorted order is the adapter position reported as inserted or
        // changed.
        Iterator<Integer> iterator2 = this.adsByPosition.keySet().iterator();
        // For example, with keys {0, 2, 5} after adding a new ad at slot 2, the loop stops at
        // index 1 and calls notifyItemInserted(1).
        while (iterator2.hasNext()) {
            final int intValue = iterator2.next();
            if (intValue == position) {
                // A replaced slot keeps its index, so the row is changed, not inserted.
                if (replaced) {
                    this.notifyItemChanged(n5);
                } else {
                    this.notifyItemInserted(n5);
                }
                break;
            }
            ++n5;
        }
    }

    /**
     * These view ids match those AdLoader's ViewBinder binds for the renderer.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView;
        public ImageView iconView;
        public TextView ctaView;

        public AdViewHolder(View view)
        {
            super(view);
            this.titleView = (TextView)view.findViewById(R.id.tv_description);
            this.ctaView = (TextView)view.findViewById(R.id.btn_install);

            iconView = (ImageView) view.findViewById(R.id.iv_ad_banner);
        }
    }

    @Override
    public final int getItemCount()
    {
        // One row per occupied slot.
        return this.adsByPosition.size();
    }
}
