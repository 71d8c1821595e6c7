package com.mopub.nativeads;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.brivirel.ads.advertiser.AdNetwork;
import com.brivirel.ads.advertiser.base.R;
import com.mopub.optimizer.OptimizerConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Custom MoPub NativeAd that allow to set NativeAd ad type (small, big)
 * Support banner refresh. Advertiser listener for events.
 * MoPub listener for events.
 */
public class OptimizedMoPubNativeAd extends FrameLayout implements MoPubNative.MoPubNativeNetworkListener, NativeAd.MoPubNativeEventListener
{
    /**
     * Fallback refresh period of 15 s. It is used when setRefreshInterval gets zero or a negative
     * value.
     */
    public static final long DEFAULT_REFRESH_INTERVAL = 15000L;

    private Handler handler;
    private Runnable refreshRunnable;

    private long refreshInterval = DEFAULT_REFRESH_INTERVAL;
    /**
     * Type code 3 (tablet big layout) is the default on phones and tablets alike, unless
     * attributes or setters change it.
     */
    private int phoneNativeAdType = 3;
    private int tabletNativeAdType = 3;
    private int customLayoutId;
    /**
     * Off by default. While off, scheduleNextRefresh only clears queued callbacks and posts
     * nothing, so no timed refresh happens.
     */
    private boolean autoRefreshEnabled;

    private MoPubNative moPubNative;
    /**
     * Set whenever a visibility change is not VISIBLE, or arrives before any MoPubNative exists.
     * The next VISIBLE change then fires exactly one request and clears it.
     */
    private boolean pendingRefresh;
    private NativeAd nativeAd;
    private View adView;

    private NativeAdListener listener;
    /**
     * Together with loading, this gates loadAd. Once either is true, loadAd does nothing until
     * destroy resets both.
     */
    private boolean loaded;
    private boolean loading;

    public OptimizedMoPubNativeAd(Context context)
    {
        super(context);
        // new Handler() binds to the looper of the constructing thread, so refresh requests run on
        // that thread.
        initRefreshTask();
    }

    public OptimizedMoPubNativeAd(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
        initRefreshTask();
    }

    public OptimizedMoPubNativeAd(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initRefreshTask();
    }

    /**
     * Returns {@code true} if native ad is loaded, {@code false} - otherwise
     *
     * @return {@code true} if native ad is loaded, {@code false} - otherwise
     */
    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Returns {@code true} if native ad is loading, {@code false} - otherwise
     *
     * @return {@code true} if native ad is loading, {@code false} - otherwise
     */
    public boolean isLoading()
    {
        return loading;
    }

    /**
     * Returns MoPubNative
     *
     * @return MoPubNative
     */
    public MoPubNative getMoPubNative()
    {
        return moPubNative;
    }

    /**
     * Returns NativeAd
     *
     * @return NativeAd
     */
    public NativeAd getNAtiveAd()
    {
        return nativeAd;
    }

    /**
     * Set Phone ad type.
     * Supported types: 0 - phone big, 1 - phone small, 2 - phone smallest,
     * 3 - tablet big, 4 - tablet small, 5 - tablet smallest
     *
     * @param nativeAdType native ad type
     */
    public void setPhoneNativeAdType(int nativeAdType)
    {
        this.phoneNativeAdType = nativeAdType;
    }

    /**
     * Set Tablet ad type.
     * Supported types: 0 - phone big, 1 - phone small, 2 - phone smallest,
     * 3 - tablet big, 4 - tablet small, 5 - tablet smallest
     *
     * @param nativeAdType native ad type
     */
    public void setTabletNativeAdType(int nativeAdType)
    {
        this.tabletNativeAdType = nativeAdType;
    }

    /**
     * Set custom layout id.
     * May be used as an alternative to {@link OptimizedMoPubNativeAd#setPhoneNativeAdType(int)}
     * and {@link OptimizedMoPubNativeAd#setTabletNativeAdType(int)}.
     *
     * @param layoutId layout id
     */
    public void setCustomLayoutId(int layoutId)
    {
        this.customLayoutId = layoutId;
    }

    /**
     * Sets NativeAd refresh interval in millis.
     * Default refresh interval is {@link OptimizedMoPubNativeAd#DEFAULT_REFRESH_INTERVAL}
     * If <= 0, then default refresh interval will be set
     *
     * @param refreshInterval refresh interval in millis
     */
    public void setRefreshInterval(long refreshInterval)
    {
        // Example: 0 or -5 becomes 15000, while 30000 is kept as is.
        this.refreshInterval = (refreshInterval <= 0 ? DEFAULT_REFRESH_INTERVAL : refreshInterval);
    }

    /**
     * Set autorefresh enabled or not. If enabled and the view is shown,
     * refresh will be scheduled; if disabled, refresh will be cancelled
     *
     * @param enabled whether autorefresh is enabled
     */
    public void setAutoRefreshEnabled(boolean enabled)
    {
        autoRefreshEnabled = enabled;
        if (autoRefreshEnabled)
        {
            // A refresh is posted only while the view and its ancestors are visible. Otherwise the
            // deferred request in onVisibilityChanged covers it.
            if (isShown())
            {
                scheduleNextRefresh();
            }
        }
        else
        {
            cancelRefresh();
        }
    }

    /**
     * Call this method. When NativeAd no more needed
     */
    public void destroy()
    {
        // Cancel first so a queued refresh cannot call makeRequest on the MoPubNative destroyed
        // below.
        cancelRefresh();

        if (moPubNative != null)
        {
            moPubNative.destroy();
        }

        if (nativeAd != null)
        {
            // Detach this view as listener before destroying, so late impression or click events
            // no longer reach it.
            nativeAd.setMoPubNativeEventListener(null);
            nativeAd.destroy();
        }

        if (adView != null)
        {
            adView = null;
        }

        // Resetting both flags lets a later loadAd start a new request.
        loaded = false;
        loading = false;
        listener = null;
    }

    /**
     * Force refresh ad if loading was started before
     */
    public void forceRefresh()
    {
        // Drop any queued timed refresh so this request is not followed right away by a timer
        // request.
        handler.removeCallbacks(refreshRunnable);
        if (moPubNative != null)
        {
            // Only onNativeLoad sets loading back to false.
            loading = true;
            moPubNative.makeRequest();
        }
    }

    /**
     * Load native ad for specified placement id
     *
     * @param placementId placement id for load ad
     */
    public void loadAd()
    {
        boolean tablet = getContext().getResources().getBoolean(R.bool.is_tablet);
        loadAd(OptimizerConfig.getInstance().getNativeAdUnit(tablet));
    }

    public void loadAd(String placementId)
    {
        loadAd(placementId, null);
    }

    /**
     * Load native ad for specified placement id
     *
     * @param placementId       placement id for load ad
     * @param requestParameters request parameters
     */
    public void loadAd(String placementId, RequestParameters requestParameters)
    {
        // Repeat calls while loaded or loading are ignored. Use forceRefresh to request a new ad
        // instead.
        if (!loaded && !loading)
        {
            if (Log.isLoggable("Advertiser", Log.DEBUG))
            {
                Log.d("Advertiser", "NativeAd - Load called. Start load.");
            }

            loaded = false;
            loading = true;
            moPubNative = new MoPubNative(getContext(), placementId, this);

            // Fallback layout, kept when the type code is outside 0-5.
            int ad = R.layout.phone_item_big_ad_port;
            // A value of zero or less means no custom layout. readAttributes defaults it to 0.
            if (customLayoutId <= 0)
            {
                // The is_tablet resource decides whether the tablet or the phone type code
                // applies.
                boolean dual = getContext().getResources().getBoolean(R.bool.is_tablet);
                final int nativeAdType = (dual ? tabletNativeAdType : phoneNativeAdType);
                // Ad type codes: 0-2 phone big/small/smallest, 3-5 tablet big/small/smallest
                switch (nativeAdType)
                {
                    case 0: ad = R.layout.phone_item_big_ad; break;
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

            // All renderers below share this binder, so one layout with these ids serves every
            // network.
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
                // Optional adapters are looked up by name. If a class or constructor is absent,
                // the exception is logged and the remaining renderers are still registered.
                Class clazz = Class.forName("com.mopub.nativeads.AdMobInstallMopubRenderer");
                Constructor constructor = clazz.getConstructor(ViewBinder.class);
                MoPubAdRenderer adRenderer = (MoPubAdRenderer) constructor.newInstance(viewBinder);
                moPubNative.registerAdRenderer(adRenderer);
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
                moPubNative.registerAdRenderer(adRenderer);
            }
            catch (Exception e)
            {
                Log.e("Advertiser", e.getMessage(), e);
            }

            try
            {
                // The Flurry renderer takes its own binder, built from this one plus a video view
                // id. Its builder's videoViewId and build are therefore invoked reflectively.
                Class templateViewBinderBuilderClass = Class.forName("com.mopub.nativeads.FlurryViewBinder$Builder");
                Constructor templateViewBuilderConstructor = templateViewBinderBuilderClass.getConstructor(ViewBinder.class);
                Object templateViewBuilder = templateViewBuilderConstructor.newInstance(viewBinder);
                Method method = templateViewBinderBuilderClass.getMethod("videoViewId", int.class);
                method.invoke(templateViewBuilder, R.id.ao_native_video);
                method = templateViewBinderBuilderClass.getMethod("build");
                Object templateViewBinder = method.invoke(templateViewBuilder);

                Class flurryViewBinderClass = Class.forName("com.mopub.nativeads.FlurryViewBinder");
                Class flurryAdRendererClass = Class.forName("com.mopub.nativeads.FlurryNativeAdRenderer");
                Constructor flurryAdRendererConstructor = flurryAdRendererClass.getConstructor(flurryViewBinderClass);
                MoPubAdRenderer flurryAdRenderer = (MoPubAdRenderer) flurryAdRendererConstructor.newInstance(templateViewBinder);
                moPubNative.registerAdRenderer(flurryAdRenderer);
            }
            catch (Exception e)
            {
                Log.e("Advertiser", e.getMessage(), e);
            }

            //Add Mopub renderer
            MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
            // The static renderer needs no optional library and is always registered.
            moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

            // Only this first request carries requestParameters. Later refreshes call
            // makeRequest() without them.
            moPubNative.makeRequest(requestParameters);
        }
        else
        {
            if (Log.isLoggable("Advertiser", Log.DEBUG))
            {
                Log.d("Advertiser", "NativeAd - Load called. Do not load because of conditions");
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible triggers a request only if one was deferred while hidden.
        if (moPubNative != null && visibility == View.VISIBLE)
        {
            if (pendingRefresh)
            {
                pendingRefresh = false;
                loading = true;
                moPubNative.makeRequest();
                if (Log.isLoggable("Advertiser", Log.DEBUG)) { Log.d("Advertiser", "NativeAd - onVisibilityChanged. Load."); }
            }
        }
        else
        {
            // Any non-VISIBLE state, or having no MoPubNative yet, stops the timer and marks one
            // request for the next VISIBLE change.
            pendingRefresh = true;
            cancelRefresh();
            if (Log.isLoggable("Advertiser", Log.DEBUG)) { Log.d("Advertiser", "NativeAd - onVisibilityChanged. Cancel refresh."); }
        }
    }

    // MoPubNativeNetworkListener

    @Override
    public void onNativeLoad(NativeAd nativeAd)
    {
        if (Log.isLoggable("Advertiser", Log.DEBUG))
        {
            Log.d("Advertiser", "NativeAd - onNativeLoad");
        }

        TypedValue typedValue = new TypedValue();
        // A resourceId of 0 means ao_native_theme did not resolve to a style, so
        // AONativeAdDefaultTheme wraps the context instead.
        getContext().getTheme().resolveAttribute(R.attr.ao_native_theme, typedValue, true);
        int nativeAdTheme = typedValue.resourceId;
        ContextThemeWrapper wrapper = (nativeAdTheme == 0 ?
            new ContextThemeWrapper(getContext(), R.style.AONativeAdDefaultTheme)
           :new ContextThemeWrapper(getContext(), nativeAdTheme)
        );

        if (this.nativeAd != null && this.nativeAd != nativeAd)
        {
            this.nativeAd.setMoPubNativeEventListener(null);
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
        // Remove the previous ad view so only the newest ad stays as a child after a refresh.
        if(adView != null)
        {
            removeView(adView);
        }
        adView = this.nativeAd.getMoPubAdRenderer().createAdView(wrapper, this);
        // prepare must run before getAdNetwork, which reads the tag that adapters may set here
        // (PubNative sets AdNetwork.PUBNATIVE).
        this.nativeAd.prepare(adView);
        this.nativeAd.renderAdView(adView);
        this.nativeAd.setMoPubNativeEventListener(this);
        addView(adView);
        // No refresh is scheduled on load. The timer starts from onImpression.
        loaded = true;
        loading = false;

        if (listener != null)
        {
            listener.onNativeLoad(this, getAdNetwork());
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode)
    {
        if (Log.isLoggable("Advertiser", Log.WARN))
        {
            Log.w("Advertiser", "NativeAd - onNativeFail " + errorCode);
        }

        if (listener != null)
        {
            listener.onNativeFail(errorCode);
        }

        // Retries after refreshInterval, but only when auto-refresh is enabled.
        scheduleNextRefresh();
    }

    // MoPubNativeEventListener

    @Override
    public void onImpression(View view)
    {
        if (Log.isLoggable("Advertiser", Log.DEBUG))
        {
            Log.d("Advertiser", "NativeAd - onImpression");
        }

        if (listener != null)
        {
            listener.onImpression(view, getAdNetwork());
        }

        // The timer starts at the impression, so each seen ad stays up for at least
        // refreshInterval.
        scheduleNextRefresh();
    }

    @Override
    public void onClick(View view)
    {
        if (Log.isLoggable("Advertiser", Log.DEBUG))
        {
            Log.d("Advertiser", "NativeAd - onClick");
        }

        if (listener != null)
        {
            listener.onClick(view, getAdNetwork());
        }
    }

    public void setNativeAdListener(NativeAdListener listener)
    {
        this.listener = listener;
    }

    public AdNetwork getAdNetwork()
    {
        // Requires adView, which exists only after the first onNativeLoad. Views without a tag are
        // reported as MOPUB.
        AdNetwork adNetwork = (AdNetwork) adView.getTag();
        if (adNetwork == null)
        {
            adNetwork = AdNetwork.MOPUB;
        }
        return adNetwork;
    }

    private void initRefreshTask()
    {
        handler = new Handler();
        refreshRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (Log.isLoggable("Advertiser", Log.DEBUG)) { Log.d("Advertiser", "NativeAd - Refresh!"); }
                // Marked loading even when no MoPubNative exists yet.
                loading = true;
                if (moPubNative != null)
                {
                    moPubNative.makeRequest();
                }
            }
        };
    }

    private void scheduleNextRefresh()
    {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) { Log.d("Advertiser", "NativeAd - scheduleNextRefresh"); }
        // Removing before posting keeps at most one refresh queued.
        handler.removeCallbacks(refreshRunnable);
        if (autoRefreshEnabled)
        {
            handler.postDelayed(refreshRunnable, refreshInterval);
        }
    }

    private void cancelRefresh()
    {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) { Log.d("Advertiser", "NativeAd - cancelRefresh"); }
        handler.removeCallbacks(refreshRunnable);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // Defaults match the field defaults: type 3 for both devices and layout 0, meaning none.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.OptimizedMoPubNativeAd);

        phoneNativeAdType = styledAttrs.getInt(
            R.styleable.OptimizedMoPubNativeAd_ao_phone_native_ad_type, 3
        );

        tabletNativeAdType = styledAttrs.getInt(
            R.styleable.OptimizedMoPubNativeAd_ao_tablet_native_ad_type, 3
        );

        customLayoutId = styledAttrs.getResourceId(
            R.styleable.OptimizedMoPubNativeAd_ao_native_layout_id, 0
        );

        styledAttrs.recycle();
    }

    /**
     * Native ad listener
     * {@link NativeAdListener#onImpression(View, AdNetwork)}
     * {@link NativeAdListener#onClick(View, AdNetwork)}
     * {@link NativeAdListener#onNativeLoad(OptimizedMoPubNativeAd, AdNetwork)}
     * {@link NativeAdListener#onNativeFail(NativeErrorCode )}
     */
    public static abstract class NativeAdListener
    {
        /**
         * Called when native ad view loaded.
         *
         * @param optimizedMoPubNativeAd ad view
         * @param adNetwork source ad network
         */
        public void onNativeLoad(OptimizedMoPubNativeAd optimizedMoPubNativeAd, AdNetwork adNetwork) {}

        /**
         * Called when native ad view loading failed
         *
         * @param errorCode error code
         */
        public void onNativeFail(final NativeErrorCode errorCode) {}

        /**
         * Called when native ad view clicked
         *
         * @param view view
         * @param adNetwork ad network
         */
        public void onClick(View view, AdNetwork adNetwork) {}

        /**
         * Called when native ad view show impression on screen
         *
         * @param view view
         * @param adNetwork ad network
         */
        public void onImpression(View view, AdNetwork adNetwork) {}
    }
}
