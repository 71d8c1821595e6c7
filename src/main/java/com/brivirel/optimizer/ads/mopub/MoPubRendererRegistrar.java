/*
 * Registers native ad renderers on an adapter object of any type by looking up its public
 * registerAdRenderer(MoPubAdRenderer) method through reflection; if that method is missing,
 * nothing is registered. A ViewBinder chosen by AdLayoutType and a MediaViewBinder for video are
 * each built once. Renderers are then registered in this order: Google Play Services, Facebook,
 * Flurry, static and video. Each registration sits in its own try block, so one failure does not
 * stop the rest.
 */
package com.brivirel.optimizer.ads.mopub;

import com.brivirel.optimizer.R;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import java.lang.reflect.Method;

import timber.log.Timber;

public class MoPubRendererRegistrar {

    /**
     * baseAdapter must not be null, since getClass is called on it. A null adLayoutType throws
     * NullPointerException in the switch.
     */
    public static void registerRenderers(Object baseAdapter, AdLayoutType adLayoutType) {
        Method registerAdRenderer = null;
        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // type is exactly MoPubAdRenderer.
            registerAdRenderer = baseAdapter.getClass().getMethod("registerAdRenderer", MoPubAdRenderer.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (registerAdRenderer != null) {
            ViewBinder viewBinder;
            // BIG and INFO get their own binders; SMALL and any other value share the small one.
            switch (adLayoutType) {
                case BIG:
                    viewBinder = createBigBinder();
                    break;
                case INFO:
                    viewBinder = createInfoBinder();
                    break;
                case SMALL:
                default:
                    viewBinder = createSmallBinder();
                    break;
            }
            final int videoRendererLayoutId;
            // The video layout is chosen separately from the static binder. SMALL uses the small
            // static layout, INFO uses the small video layout rather than the info layout, and BIG
            // and anything else use the big layout.
            if (adLayoutType == AdLayoutType.SMALL) {
                videoRendererLayoutId = R.layout.mopub_native_ad_small;
            } else if (adLayoutType == AdLayoutType.INFO) {
                videoRendererLayoutId = R.layout.mopub_video_native_ad_small;
            } else {
                videoRendererLayoutId = R.layout.mopub_native_ad_big;
            }

            // Only the layout id depends on adLayoutType. The view ids and the three named extras
            // are the same for every type.
            MediaViewBinder mediaViewBinder = new MediaViewBinder
                    .Builder(videoRendererLayoutId)
                    .titleId(R.id.native_ad_title)
                    .mediaLayoutId(R.id.native_ad_media)
                    .iconImageId(R.id.native_ad_icon_image)
                    .textId(R.id.native_ad_text)
                    .callToActionId(R.id.native_ad_call_to_action)
                    .privacyInformationIconImageId(R.id.native_ad_daa_icon_image)
                    .addExtra("star_rating_extra", R.id.native_ad_stars)
                    .addExtra("promo_text_extra", R.id.native_ad_sponsored_text_view)
                    .addExtra("ad_choices_container", R.id.native_ad_choices_container)
                    .build();

            // Network renderers are created reflectively; any failure is logged and that renderer is skipped
            try {
                // The renderer class is loaded by name and built through its ViewBinder
                // constructor. If the class is absent, Class.forName throws and the catch logs it.
                registerAdRenderer.invoke(baseAdapter,
                        (MoPubAdRenderer) Class.forName("com.mopub.nativeads.GooglePlayServicesAdRenderer")
                                .getConstructor(ViewBinder.class)
                                .newInstance(viewBinder));
            } catch (Exception e) {
                Timber.e("Advertiser", e.getMessage(), e);
            }

            try {
                registerAdRenderer.invoke(baseAdapter,
                        (MoPubAdRenderer) Class.forName("com.mopub.nativeads.FacebookAdRenderer")
                                .getConstructor(ViewBinder.class)
                                .newInstance(viewBinder));
            } catch (Exception e) {
                Timber.e("Advertiser", e.getMessage(), e);
            }

            try {
                // Flurry needs its own binder: a FlurryViewBinder.Builder wraps the shared
                // ViewBinder and sets the media view id as its video view. The built binder is
                // then passed to the renderer's FlurryViewBinder constructor.
                Class builderClass = Class.forName("com.mopub.nativeads.FlurryViewBinder$Builder");
                Object builderObject = builderClass.getConstructor(ViewBinder.class).newInstance(viewBinder);
                // The return value of videoViewId is dropped, and build is then invoked on the
                // same builder object.
                Method flurryBinderMethod = builderClass.getMethod("videoViewId", int.class);
                flurryBinderMethod.invoke(builderObject, R.id.native_ad_media);
                Method build = builderClass.getMethod("build");
                Object build1 = build.invoke(builderObject);

                Class flurryBinderClass = Class.forName("com.mopub.nativeads.FlurryViewBinder");
                registerAdRenderer.invoke(baseAdapter,
                        (MoPubAdRenderer) Class.forName("com.mopub.nativeads.FlurryNativeAdRenderer")
                                .getConstructor(flurryBinderClass)
                                .newInstance(build1));
            } catch (Exception e) {
                Timber.e("Advertiser", e.getMessage(), e);
            }

            // The renderer is created outside the try, so only the reflective invoke is guarded.
            // Invoke failures such as IllegalAccessException or InvocationTargetException are
            // logged.
            MoPubStaticNativeAdRenderer staticAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
            try {
                registerAdRenderer.invoke(baseAdapter, staticAdRenderer);
            } catch (Exception e) {
                Timber.e(e);
            }

            // Uses the media binder, so video ads get the layout chosen above and the shared media
            // view id.
            MoPubVideoNativeAdRenderer moPubVideoNativeAdRenderer = new MoPubVideoNativeAdRenderer(mediaViewBinder);
            try {
                registerAdRenderer.invoke(baseAdapter, moPubVideoNativeAdRenderer);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Binds title, icon, call to action and privacy icon only, with no text or main image.
     */
    private static ViewBinder createSmallBinder() {
        return new ViewBinder
                .Builder(R.layout.mopub_native_ad_small)
                .titleId(R.id.native_ad_title)
                .iconImageId(R.id.native_ad_icon_image)
                .callToActionId(R.id.native_ad_call_to_action)
                .privacyInformationIconImageId(R.id.native_ad_daa_icon_image)
                .build();
    }

    /**
     * The only binder here that maps a main image view.
     */
    private static ViewBinder createBigBinder() {
        return new ViewBinder
                .Builder(R.layout.mopub_native_ad_big)
                .mainImageId(R.id.native_ad_image)
                .titleId(R.id.native_ad_title)
                .callToActionId(R.id.native_ad_call_to_action)
                .textId(R.id.native_ad_text)
                .iconImageId(R.id.native_ad_icon_image)
                .privacyInformationIconImageId(R.id.native_ad_daa_icon_image)
                .build();
    }

    /**
     * Unlike the small and big binders, this one sets no privacy information icon id.
     */
    private static ViewBinder createInfoBinder() {
        return new ViewBinder
                .Builder(R.layout.mopub_native_ad_info)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .iconImageId(R.id.native_ad_icon_image)
                .callToActionId(R.id.native_ad_call_to_action)
                .build();
    }

    /**
     * Selects both the static binder and the video layout. SMALL also covers any unmatched value.
     */
    public enum AdLayoutType {
        SMALL,
        BIG,
        INFO,
    }
}
