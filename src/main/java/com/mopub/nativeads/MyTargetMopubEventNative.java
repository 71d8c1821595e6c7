/*
 * Loads a native ad from the myTarget SDK for a MoPub custom event and adapts it to MoPub's static
 * native ad. loadNativeAd reads the slot ID from the server extras, builds the wrapper, attaches a
 * myTarget ad to it and starts loading, with the wrapper acting as the myTarget listener. On load
 * the banner's text, images and rating are copied into the static ad fields. The images are then
 * precached, and only after that is success reported; a no-fill or caching failure is reported as
 * a failure. prepare registers the shown view for impressions and clicks, and clear and destroy
 * undo that.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.brivirel.ads.advertiser.AdNetwork;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MoPub adapter for MyTarget network
 */
public class MyTargetMopubEventNative extends CustomEventNative {
	@Override
	protected void loadNativeAd(final Context context,
								final CustomEventNative.CustomEventNativeListener customEventNativeListener,
								final Map<String, Object> localExtras,
								final Map<String, String> serverExtras) {
		Log.d("MyTarget Native", "Reached native adapter");

		String slotIdString = serverExtras.get("slotId");

		// A missing or non-numeric "slotId" is reported as a load failure.
		int slotId;
		try {
			slotId = Integer.parseInt(slotIdString);
		} catch (NumberFormatException e) {
			customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
			return;
		}
		Log.d("MyTarget Native", "Server Extras: Account ID:" + slotId);

		// The wrapper gets its own impression tracker and click handler built from the calling
		// context.
		MyTargetNativeAd myTargetNativeAd = new MyTargetNativeAd(context, new ImpressionTracker(context),
				new NativeClickHandler(context), customEventNativeListener);

		// The myTarget ad is attached after construction and before load, so the wrapper's
		// callbacks can reach it through the field.
		myTargetNativeAd.nativeAd = new com.my.target.nativeads.NativeAd(slotId, context);
		myTargetNativeAd.nativeAd.setListener(myTargetNativeAd);
		myTargetNativeAd.nativeAd.load();
	}

	static final class MyTargetNativeAd extends StaticNativeAd implements com.my.target.nativeads.NativeAd.NativeAdListener {
		private final Context appContext;
		private final ImpressionTracker impressionTracker;
		private final NativeClickHandler clickHandler;
		private final CustomEventNativeListener listener;
		/**
		 * Assigned by loadNativeAd rather than by the constructor, before loading starts.
		 */
		com.my.target.nativeads.NativeAd nativeAd;

		MyTargetNativeAd(final Context context, final ImpressionTracker impressionTracker,
						 final NativeClickHandler clickHandler, final CustomEventNativeListener listener) {
			// Only the application context is kept; onLoad uses it for image precaching.
			appContext = context.getApplicationContext();
			this.impressionTracker = impressionTracker;
			this.clickHandler = clickHandler;
			this.listener = listener;
		}

		@Override
		public void prepare(@NonNull View view) {
			// The same view goes to myTarget and to MoPub's impression tracker and click handler,
			// which call back into recordImpression and handleClick.
			nativeAd.registerView(view);
			view.setTag(AdNetwork.MYTARGET);
			impressionTracker.addView(view, this);
			clickHandler.setOnClickListener(view, this);
		}

		@Override
		public void clear(@NonNull final View view) {
			super.clear(view);
			nativeAd.unregisterView();
			impressionTracker.clear();
			clickHandler.clearOnClickListener(view);
		}

		@Override
		public void destroy() {
			// Drops the MoPub event listener and the myTarget listener first, so no callbacks
			// arrive during teardown.
			setNativeEventListener(null);
			nativeAd.unregisterView();
			nativeAd.setListener(null);
			impressionTracker.destroy();
			super.destroy();
		}

		@Override
		public void recordImpression(@NonNull final View view) {
			// MoPub is notified before the show is reported to myTarget.
			notifyAdImpressed();
			if (nativeAd != null) {
				nativeAd.handleShow();
			}
		}

		@Override
		public void handleClick(@NonNull final View view) {
			notifyAdClicked();
			clickHandler.openClickDestinationUrl(getClickDestinationUrl(), view);
			nativeAd.handleClick();
		}

		@Override
		public void onLoad(com.my.target.nativeads.NativeAd nativeAd) {
			Log.d("MyTarget Native", "Native ad loaded");

			NativePromoBanner promoBanner = this.nativeAd.getBanner();

			setTitle(promoBanner.getTitle());
			setText(promoBanner.getDescription());
			// Icon and main image are optional, so their URLs are set only when present; the list
			// below then holds the main image first and the icon second, skipping absent ones.
			if (promoBanner.getIcon() != null) {
				setIconImageUrl(promoBanner.getIcon().getUrl());
			}
			if (promoBanner.getImage() != null) {
				setMainImageUrl(promoBanner.getImage().getUrl());
			}
			setCallToAction(promoBanner.getCtaText());
			// The rating is stored as a double under the star-rating extra key.
			addExtra("star_rating_extra", (double) promoBanner.getRating());
			addExtra("promo_text_extra", promoBanner.getDisclaimer());
			setPrivacyInformationIconClickThroughUrl("https://www.mopub.com/optout");

			List<String> imageUrls = new ArrayList<String>();
			String mainImageUrl = getMainImageUrl();
			if (mainImageUrl != null) {
				imageUrls.add(mainImageUrl);
			}
			String iconImageUrl = getIconImageUrl();
			if (iconImageUrl != null) {
				imageUrls.add(iconImageUrl);
			}
			// Success reaches the MoPub listener only from the caching callback, so a caching
			// failure reports its error code instead of a loaded ad.
			NativeImageHelper.preCacheImages(appContext, imageUrls,
					new NativeImageHelper.ImageListener() {
						@Override
						public void onImagesCached() {
							Log.v("MyTarget Native", "image cached");
							listener.onNativeAdLoaded(MyTargetNativeAd.this);
						}

						@Override
						public void onImagesFailedToCache(final NativeErrorCode errorCode) {
							Log.v("MyTarget Native", "image failed to cache");
							listener.onNativeAdFailed(errorCode);
						}
					});
		}

		@Override
		public void onNoAd(String s, com.my.target.nativeads.NativeAd nativeAd) {
			Log.d("MyTarget Native", "Native ad failed to load");

			// Every myTarget no-ad reason is reported to MoPub as no fill; the reason string is
			// not passed on.
			listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
		}

		@Override
		public void onClick(com.my.target.nativeads.NativeAd nativeAd) {
			// Clicks are only logged here; click reporting to both sides happens in handleClick.
			Log.d("MyTarget Native", "Native ad clicked");
		}
	}
}
