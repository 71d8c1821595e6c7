/*
 * Manages a single native ad on the boost screen. The constructor decides once whether the ad may
 * be shown: the UX segment must be SEGMENT_4, the ad must not be hidden in settings, and the A/B
 * config must be enabled. It also builds a listener that reports the first load outcome to an
 * optional callback. loadNativeAd must run before showNativeAd or hideNativeAd, because it sets
 * the screen size, pixel sizes and animation time and creates the ad view. showNativeAd adds the
 * ad to the activity's root container, slides it in and clears the show flag. hideNativeAd slides
 * the ad out, destroys it and later tells the activity. release destroys the held ad.
 */
package com.brivirel.optimizer.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivirel.ads.advertiser.AdNetwork;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.FastBoostActivity;
import com.brivirel.optimizer.settings.AppPreferences;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.OptimizedMoPubNativeAd;

import timber.log.Timber;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class NativeAdOnMainScreenManager {
    /**
     * Computed in the constructor and cleared after the first show; showNativeAd does nothing
     * while this is false.
     */
    private boolean nativeCanBeShown;
    private OptimizedMoPubNativeAd nativeAd;
    private LoadCallback listener;
    /**
     * Ensures only the first load or fail event reaches the callback. Nothing in this class resets
     * it, so later loads on the same manager do not notify again.
     */
    private boolean notified;
    private final OptimizedMoPubNativeAd.NativeAdListener nativeAdListener;

    /**
     * Null until loadNativeAd runs. showNativeAd uses its y as the starting translation that
     * places the ad below the screen.
     */
    private Point screenSize;

    /**
     * Used only when the ad view has no layout params yet, as the width of the new RelativeLayout
     * params.
     */
    int mBoostNativeWidth;

    /**
     * Also the slide distance: the ad moves up by this much when shown and down by this much when
     * hidden.
     */
    int mBoostNativeHeight;

    /**
     * Duration of both slide animations. With 200 ms added, it is also the delay before the
     * activity is told the ad is hidden.
     */
    int mAnimDuration;

    public NativeAdOnMainScreenManager(@Nullable LoadCallback listener) {
        AppPreferences settings = AppPreferences.getInstance();
        // The flag is not recomputed later, so changed settings take effect only for a manager
        // created afterwards.
        nativeCanBeShown = settings.getAdsUxSegment() == AdsUxSegment.SEGMENT_4 && !settings.isNativeAdHidden() && AbTests.getInstance().getConfig().isEnabled();
        this.listener = listener;
        nativeAdListener = new OptimizedMoPubNativeAd.NativeAdListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                super.onNativeFail(errorCode);
                // The listener field is read when the event arrives, so a null callback just skips
                // notification. Whichever of fail or load comes first sets notified, and later
                // events are ignored.
                if (NativeAdOnMainScreenManager.this.listener != null && !notified) {
                    notified = true;
                    NativeAdOnMainScreenManager.this.listener.onLoadFinished(false);
                }
            }

            @Override
            public void onNativeLoad(OptimizedMoPubNativeAd ad, AdNetwork network) {
                super.onNativeLoad(ad, network);
                if (NativeAdOnMainScreenManager.this.listener != null && !notified) {
                    notified = true;
                    NativeAdOnMainScreenManager.this.listener.onLoadFinished(true);
                }
            }
        };
    }

    public interface LoadCallback {
        void onLoadFinished(boolean success);
    }

    public void loadNativeAd(@NonNull final Activity activity) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        // Until these reads, mBoostNativeWidth, mBoostNativeHeight and mAnimDuration are 0.
        mBoostNativeWidth = activity.getResources().getDimensionPixelSize(R.dimen.mopub_native_ad_boost_width);
        mBoostNativeHeight = activity.getResources().getDimensionPixelSize(R.dimen.mopub_native_ad_boost_height);
        mAnimDuration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Auto refresh is turned off, so each call loads one ad. The shared listener is attached
        // before loadAd so that the result reaches it.
        nativeAd = new OptimizedMoPubNativeAd(activity);
        nativeAd.setCustomLayoutId(R.layout.mopub_native_ad_boost);
        nativeAd.setAutoRefreshEnabled(false);
        nativeAd.setNativeAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    public void release() {
        // The listener is detached before destroy so that late events no longer reach the
        // callback. Nulling the field makes repeated release calls do nothing.
        if (nativeAd != null) {
            nativeAd.setAutoRefreshEnabled(false);
            nativeAd.setNativeAdListener(null);
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public OptimizedMoPubNativeAd getNativeAd() {
        return nativeAd;
    }

    public void showNativeAd(final FastBoostActivity fastBoostActivity) {
        if (isNativeCanBeShown()) {
            Timber.d("onNativeAdShow");
            final OptimizedMoPubNativeAd nativeAd = getNativeAd();

            // Existing params are cast to RelativeLayout params, so any other params type throws
            // ClassCastException. New params use the boost width and height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nativeAd.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(mBoostNativeWidth, mBoostNativeHeight);
                nativeAd.setLayoutParams(layoutParams);
            }
            // The ad stays invisible during the quick 50 ms jump to the bottom, so that move is
            // not seen.
            nativeAd.setVisibility(View.INVISIBLE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // nativeAd and screenSize come from loadNativeAd, so that call must have happened
            // first.
            fastBoostActivity.mRootContainer.addView(nativeAd);
            // Move the ad below the screen first, then slide it up into view
            nativeAd
                    .animate()
                    .translationY(screenSize.y)
                    .setDuration(50)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animation.cancel();
                            fastBoostActivity.nativeAdShowListener.onNativeAdShow();
                            nativeAd.setVisibility(View.VISIBLE);
                            // The ad moves up by its own height from a translation equal to the
                            // screen height. With a 1920 px screen and a 300 px ad it ends at
                            // 1620. The listener is cleared so that the end of this animation does
                            // not rerun this callback.
                            nativeAd.animate().translationYBy(-mBoostNativeHeight).setDuration(mAnimDuration).setListener(null).start();
                            // Later showNativeAd calls do nothing until setNativeCanBeShown(true)
                            // is called.
                            setNativeCanBeShown(false);
                        }
                    })
                    .start();
        }
    }

    public void hideNativeAd(final FastBoostActivity fastBoostActivity) {
        // The one-element array lets the anonymous listener clear its own reference after
        // destroying the ad.
        final OptimizedMoPubNativeAd[] boostNativeAdHolder = {getNativeAd()};
        // Slides the ad down by its height, for example from 1620 back to 1920, and releases it
        // when the animation ends.
        boostNativeAdHolder[0].animate().translationYBy(mBoostNativeHeight).setDuration(mAnimDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                boostNativeAdHolder[0].setAutoRefreshEnabled(false);
                boostNativeAdHolder[0].setNativeAdListener(null);
                boostNativeAdHolder[0].destroy();
                boostNativeAdHolder[0] = null;
            }
        });

        // The activity callback runs on a fixed timer, separate from the animation end callback.
        // With a 200 ms short animation time it fires after 400 ms.
        fastBoostActivity.mRootContainer.postDelayed(() -> fastBoostActivity.onNativeAdHidden(true), mAnimDuration + 200);
    }

    public boolean isNativeCanBeShown() {
        return nativeCanBeShown;
    }

    public void setNativeCanBeShown(boolean nativeCanBeShown) {
        Timber.d("canShowBanner setNativeCanBeShown %b", nativeCanBeShown);
        this.nativeCanBeShown = nativeCanBeShown;
    }
}
