/*
 * Adapts a Flurry interstitial to MoPub's rewarded video flow. checkAndInitializeSdk starts a
 * Flurry session when none is active, loadWithSdkInitialized creates and fetches the interstitial
 * for the adSpaceName in server extras, and showVideo displays it once ready. The inner listener
 * forwards Flurry events to MoPubRewardedVideoManager, keyed by this class and adSpaceName, so
 * adSpaceName must be set before those events arrive. onInvalidate destroys the interstitial and
 * ends the session with the stored context.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;

import java.util.Map;

class FlurryCustomEventRewarded extends CustomEventRewardedVideo {
    // Placeholder reward amount reported on video completion
    static final int FLURRY_DEFAULT_REWARDED_AMOUNT = -123;
    private static final String TAG = FlurryCustomEventRewarded.class.getSimpleName();

    /**
     * Serves as the network id and as the key every listener callback reports under.
     */
    private String adSpaceName;

    private FlurryAdInterstitial interstitialAd;
    private Context context;

    /**
     * No SDK video listener or lifecycle listener is supplied; events reach MoPub only through the
     * inner listener.
     */
    @Override
    protected CustomEventRewardedVideoListener getVideoListenerForSdk() {
        return null;
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected String getAdNetworkId() {
        return adSpaceName;
    }

    @Override
    protected void onInvalidate() {
        // endSession needs the context, so it runs before context is cleared.
        interstitialAd.destroy();
        FlurryAgentWrapper.getInstance().endSession(context);
        context = null;
    }

    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        boolean result = false;
        // Stored even when a session is already active and the method returns false.
        context = launcherActivity;
        // The result is true only in this branch, that is, only when no session was active
        // on entry.
        if (!FlurryAgentWrapper.getInstance().isSessionActive()) {
            // If the Session does not exist yet, we have to start it now.

            String apiKey = serverExtras.get("apiKey");

            FlurryAgentWrapper.getInstance().startSession(
                    launcherActivity,
                    apiKey,
                    null
            );

            Log.d(TAG, "checkAndInitializeSdk");
            result = true;
        }
        return result;
    }

    @Override
    protected void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        context = activity;
        // Overwritten on each load, so callbacks from an earlier interstitial's listener report
        // under the new name.
        adSpaceName = serverExtras.get("adSpaceName");
        Log.d(TAG, "fetch Flurry ad (" + adSpaceName + ")");
        interstitialAd = new FlurryAdInterstitial(activity, adSpaceName);
        interstitialAd.setListener(new FlurryInterstitialListener());
        interstitialAd.fetchAd();
    }

    @Override
    protected boolean hasVideoAvailable() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    protected void showVideo() {
        // Calling showVideo before the fetch has finished does nothing, since hasVideoAvailable
        // stays false until isReady reports true.
        if (hasVideoAvailable()) {
            interstitialAd.displayAd();
        }
    }

    private final class FlurryInterstitialListener implements FlurryAdInterstitialListener {
        private final String tag;

        private FlurryInterstitialListener() {
            tag = getClass().getSimpleName();
        }

        @Override
        public final void onFetched(final FlurryAdInterstitial adInterstitial) {
            Log.d(tag, "onFetched(" + adInterstitial.toString() + ")");
            // Only a successful fetch reports a load; onRendered and onAppExit only log.
            MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(FlurryCustomEventRewarded.class, adSpaceName);
        }

        @Override
        public final void onRendered(final FlurryAdInterstitial adInterstitial) {
            Log.d(tag, "onRendered(" + adInterstitial.toString() + ")");
        }

        @Override
        public final void onDisplay(final FlurryAdInterstitial adInterstitial) {
            Log.d(tag, "onDisplay(" + adInterstitial.toString() + ")");
            MoPubRewardedVideoManager.onRewardedVideoStarted(FlurryCustomEventRewarded.class, adSpaceName);
        }

        @Override
        public final void onClose(final FlurryAdInterstitial adInterstitial) {
            Log.d(tag, "onClose(" + adInterstitial.toString() + ")");
            MoPubRewardedVideoManager.onRewardedVideoClosed(FlurryCustomEventRewarded.class, adSpaceName);
        }

        @Override
        public final void onAppExit(final FlurryAdInterstitial adInterstitial) {
            Log.d(tag, "onAppExit(" + adInterstitial.toString() + ")");
        }

        @Override
        public final void onClicked(final FlurryAdInterstitial adInterstitial) {
            Log.d(tag, "onClicked " + adInterstitial.toString());
            MoPubRewardedVideoManager.onRewardedVideoClicked(FlurryCustomEventRewarded.class, adSpaceName);
        }

        @Override
        public final void onVideoCompleted(final FlurryAdInterstitial adInterstitial) {
            Log.d(tag, "onVideoCompleted " + adInterstitial.toString());
            // Completion, not click, grants the reward, labelled with adSpaceName and the fixed
            // amount.
            MoPubRewardedVideoManager.onRewardedVideoCompleted(
                    FlurryCustomEventRewarded.class,
                    adSpaceName,
                    MoPubReward.success(adSpaceName, FLURRY_DEFAULT_REWARDED_AMOUNT)
            );
        }

        @Override
        public final void onError(final FlurryAdInterstitial adInterstitial, final FlurryAdErrorType adErrorType, final int errorCode) {
            Log.d(tag, "onError(" + adInterstitial.toString() + adErrorType.name() + errorCode + ")");
            // FETCH errors become a no-fill load failure and RENDER errors a playback error; any
            // other error type is only logged, so MoPub hears nothing for it.
            if (FlurryAdErrorType.FETCH.equals(adErrorType)) {
                MoPubRewardedVideoManager.onRewardedVideoLoadFailure(FlurryCustomEventRewarded.class, adSpaceName, MoPubErrorCode.NETWORK_NO_FILL);
            } else if(FlurryAdErrorType.RENDER.equals(adErrorType)) {
                MoPubRewardedVideoManager.onRewardedVideoPlaybackError(FlurryCustomEventRewarded.class, adSpaceName, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
            }
        }
    }
}
