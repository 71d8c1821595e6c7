package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import com.brivirel.ads.advertiser.base.R;

import java.lang.reflect.Constructor;

/**
 * Native ad for RecyclerView adapter
 */
public class OptimizedMopubRecyclerViewAdapter extends ExtendedMoPubRecyclerAdapter
{
	/**
	 * Type code 3 (tablet big) applies until init(Context, int, int) sets a device-specific code.
	 */
	private int deviceAdType = 3;
	private int customLayoutId;

	/**
	 * 
	 * RecyclerView.Adapter implementation that displays native ads inside a RecyclerView with a
	 * list of items. Used exactly like a ListView but using RecyclerView as item container.
	 *
	 * @param activity activity
	 * @param originalAdapter The "normal" RecyclerView.Adapter that you would use without native
	 * ads.
	 */
	public OptimizedMopubRecyclerViewAdapter(Activity activity, RecyclerView.Adapter originalAdapter)
	{
		super(activity, originalAdapter);
	}

	/**
     * 
     * RecyclerView.Adapter implementation that displays native ads inside a RecyclerView with a
     * list of items. Used exactly like a ListView but using RecyclerView as item container.
     *
     * @param activity activity
     * @param originalAdapter The "normal" RecyclerView.Adapter that you would use without native
     * ads.
     * @param clientPositioning The MoPubNativeAdPositioning object controls which positions in the
     * ListView integrate the ad views.
     */
	public OptimizedMopubRecyclerViewAdapter(final Activity activity, final RecyclerView.Adapter originalAdapter, final MoPubNativeAdPositioning.MoPubClientPositioning clientPositioning) {
		super(activity, originalAdapter, clientPositioning);
	}

	/**
     * 
     * RecyclerView.Adapter implementation that displays native ads inside a RecyclerView with a
     * list of items. Used exactly like a ListView but using RecyclerView as item container.
     *
     * @param activity activity
     * @param originalAdapter The "normal" RecyclerView.Adapter that you would use without native
     * ads.
     * @param serverPositioning A MoPubNativeAdPositioning object controls which positions in the
     * ListView integrate the ad views.
     */
	public OptimizedMopubRecyclerViewAdapter(final Activity activity, final RecyclerView.Adapter originalAdapter, final MoPubNativeAdPositioning.MoPubServerPositioning serverPositioning) {
		super(activity, originalAdapter, serverPositioning);
	}
	
	/**
	 * Init native ad
	 * @param context context
	 * @param deviceDependAdType1 ad type used on phones
	 * @param deviceDependAdType2 ad type used on tablets
	 */
	public void init(Context context, int deviceDependAdType1, int deviceDependAdType2)
	{
	    boolean dual = context.getResources().getBoolean(R.bool.is_tablet);
	    // On tablets (is_tablet true) the second argument is used, otherwise the first.
	    deviceAdType = (dual ? deviceDependAdType2 : deviceDependAdType1);
	    init();
	}
	
	/**
	 * Init native ad
	 * @param context context
	 * @param customLayoutId custom layout id
	 */
	public void init(Context context, int customLayoutId)
	{
	    boolean dual = context.getResources().getBoolean(R.bool.is_tablet);
	    // Any value above zero makes init() ignore deviceAdType and inflate this layout.
	    this.customLayoutId = customLayoutId;
	    init();
	}
	
	/**
	 * Init native ad
	 */
	public void init()
    {
	    // Fallback layout, kept when deviceAdType is outside 0-5.
	    int ad = R.layout.phone_item_big_ad_port;
	    if (customLayoutId <= 0)
	    {
	        // Ad type codes: 0-2 phone big/small/smallest, 3-5 tablet big/small/smallest
    	    switch(deviceAdType)
            {
                case 0: ad = R.layout.phone_item_big_ad_port; break;
                case 1: ad = R.layout.phone_item_small_ad; break;
                case 2: ad = R.layout.phone_item_smallest_ad; break;
                case 3: ad = R.layout.tablet_item_big_ad; break;
                case 4: ad = R.layout.tablet_item_small_ad; break;
                case 5: ad = R.layout.tablet_item_smallest_ad; break;
                default: break;
            }
	    }
	    else
	    {
	        ad = customLayoutId;
	    }
	    

        // Same view ids as OptimizedMoPubNativeAd, so one layout works for both the single view
        // and the list.
        ViewBinder viewBinder = new ViewBinder.Builder(ad)
            .titleId(R.id.ao_native_title)
            .mainImageId(R.id.ao_native_main_image)
            .iconImageId(R.id.ao_native_icon_image)
            .textId(R.id.ao_native_text)
            .callToActionId(R.id.ao_native_cta)
            .privacyInformationIconImageId(R.id.ao_native_ad_daa_icon_image)
            .addExtra("star_rating_extra", R.id.ao_native_rating)
            .addExtra("promo_text_extra", R.id.ao_native_promo)
            .build();

        //Add Admob renderer
        try
        {
            // Optional adapters are looked up by name. If one is absent, the exception is logged
            // and registration continues.
            Class clazz = Class.forName("com.mopub.nativeads.AdMobInstallMopubRenderer");
            Constructor constructor = clazz.getConstructor(ViewBinder.class);
            MoPubAdRenderer adRenderer = (MoPubAdRenderer) constructor.newInstance(viewBinder);
            registerAdRenderer(adRenderer);
        }
        catch (Exception e)
        {
            Log.e("Advertiser", e.getMessage(), e);
        }
        
        try
        {
            Class clazz = Class.forName("com.mopub.nativeads.AdMobContentMopubRenderer");
            Constructor constructor = clazz.getConstructor(ViewBinder.class);
            MoPubAdRenderer adRenderer = (MoPubAdRenderer) constructor.newInstance(viewBinder);
            registerAdRenderer(adRenderer);
        }
        catch (Exception e)
        {
            Log.e("Advertiser", e.getMessage(), e);
        }
        
        //Add Mopub renderer
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        // The static renderer needs no optional library and is always registered.
        registerAdRenderer(moPubStaticNativeAdRenderer);
    }
	
	// ---------------------------- //
	// Overrides
	// ---------------------------- //
	
	@Override
    protected final RecyclerView.ViewHolder createAdViewHolder(Context context, final MoPubAdRenderer moPubAdRenderer, final ViewGroup viewGroup)
	{
	    // Before the parent creates the holder, the context is wrapped in ao_native_theme, or in
	    // AONativeAdDefaultTheme when that attribute does not resolve to a style.
	    TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ao_native_theme, typedValue, true);
        int nativeAdTheme = typedValue.resourceId;
        ContextThemeWrapper wrapper = (nativeAdTheme == 0 ?
            new ContextThemeWrapper(context, R.style.AONativeAdDefaultTheme)
           :new ContextThemeWrapper(context, nativeAdTheme)
        );
        
	    return super.createAdViewHolder(wrapper, moPubAdRenderer, viewGroup);
	}
}
