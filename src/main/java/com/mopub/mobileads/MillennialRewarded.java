package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.millennialmedia.AppInfo;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;

import java.util.Map;

/**
 * MillennialRewarded - A rewarded ads network to be used with the MoPub SDK
 */
public class MillennialRewarded extends CustomEventRewardedVideo  {

    public static final String LOGCAT_TAG = "MMedia-> rewarded";
    /**
     * Only the presence of this key gates loading, because hasAdUnitId uses containsKey.
     */
    public static final String APID_KEY = "adUnitID";
    public static final String DCN_KEY = "dcn";

    /**
     * Posted runnables read this field when they run, not when they are posted, so they report
     * whatever value it holds then.
     */
    private String adUnitId;

    private InterstitialAd interstitialAd;

    // Used to show the loaded ad in showVideo()
    private Context context;

    // Used to access the main thread to avoid threading violations in the event listeners
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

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
        return adUnitId;
    }

    @Override
    protected void onInvalidate() {
        context = null;
        if (interstitialAd != null) {
            // The listener is detached before the reference is dropped, so later callbacks from
            // this ad reach no listener and post nothing.
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Initialize the Millennial SDK if it hasn't been initialized already
        if (!MMSDK.isInitialized()) {
            try {
                MMSDK.initialize(launcherActivity.getApplication());
            } catch (Exception e) {
                Log.e(LOGCAT_TAG, "Unable to initialize the Millennial SDK-- " + e.getMessage());
                e.printStackTrace();
                // Tell the mediation tier that your ad failed to load
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // adUnitId is not yet read from the extras on this path. It holds the
                        // value an earlier call left, or null on first use.
                        MoPubRewardedVideoManager.onRewardedVideoLoadFailure(
                                MillennialRewarded.class,
                                adUnitId,
                                MoPubErrorCode.INTERNAL_ERROR);
                    }
                });
                return false;
            }
        } else {
            return false;
        }
        // Validate the placement ID we are using to attempt to make a request to the Millennial Media ad server
        if(hasAdUnitId(serverExtras)) {
            // Retrieve the stored Site ID
            String siteId = serverExtras.get(DCN_KEY);
            // Retrieve the stored ad unit ID
            adUnitId = serverExtras.get(APID_KEY);

            try {
                // Set the site ID
                AppInfo appInfo = new AppInfo().setMediator("mopubsdk");
                if (siteId != null && siteId.length() > 0) {
                    appInfo = appInfo.setSiteId(siteId);
                } else {
                    appInfo.setSiteId(null);
                }
                // Update the app info to communicate with the Millennial Media ad server
                MMSDK.setAppInfo(appInfo);
            } catch (MMException e) {
                // App info failures are only logged, and the method can still return true.
                Log.i(LOGCAT_TAG, "SDK not finished initializing-- " + e.getMessage());
            }

            // Set location targeting if able
            try {
                // Any non-null "location" entry enables location. Its content is not read.
                MMSDK.setLocationEnabled(localExtras.get("location") != null);
            } catch (MMException e) {
                Log.i(LOGCAT_TAG, "SDK not finished initializing-- " + e.getMessage());
            }
        } else {
            // The stored adUnitId is left unchanged, so the posted failure carries the previous
            // value.
            Log.e(LOGCAT_TAG, "Invalid extras-- Be sure you have an placement ID specified.");
            // Tell the mediation tier that your ad failed to load
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MoPubRewardedVideoManager.onRewardedVideoLoadFailure(
                            MillennialRewarded.class,
                            adUnitId,
                            MoPubErrorCode.INTERNAL_ERROR);
                }
            });
            return false;
        }
        return true;
    }

    @Override
    protected void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // This is the same containsKey check as checkAndInitializeSdk. Without the key, no
        // interstitial is created and only a failure is posted.
        if(hasAdUnitId(serverExtras)) {
            // Store the activity to show the ad with later
            context = activity;

            // Retrieve the ad unit ID and store it for use when requesting an ad
            adUnitId = serverExtras.get(APID_KEY);

            // Create the interstitial to load an ad
            try {
                // If creation fails, a failure is posted and the method returns before any
                // listener or load is set up.
                interstitialAd = InterstitialAd.createInstance(adUnitId);
            } catch (MMException e) {
                // Log that this instance couldn't be created
                e.printStackTrace();
                // Tell the mediation tier that your ad failed to load
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MoPubRewardedVideoManager.onRewardedVideoLoadFailure(
                                MillennialRewarded.class,
                                adUnitId,
                                MoPubErrorCode.INTERNAL_ERROR);
                    }
                });
                return;
            }
            // Set listener to see if the ad is loaded properly
            interstitialAd.setListener(new MillennialInterstitialListener());
            // Load the ad
            interstitialAd.load(activity, null);
        } else {
            // Tell the mediation tier that your ad failed to load
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MoPubRewardedVideoManager.onRewardedVideoLoadFailure(
                            MillennialRewarded.class,
                            adUnitId,
                            MoPubErrorCode.INTERNAL_ERROR);
                }
            });
        }
    }

    @Override
    protected boolean hasVideoAvailable() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    protected void showVideo() {
        if (hasVideoAvailable()) {
            try {
                // Shows from the Activity stored at load time. onInvalidate sets it to null.
                interstitialAd.show(context);
            } catch (MMException e) {
                Log.w(LOGCAT_TAG, e);
                // Tell the mediation tier that your ad failed to load
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A show exception is reported to MoPub as a playback error with
                        // INTERNAL_ERROR.
                        MoPubRewardedVideoManager.onRewardedVideoPlaybackError(
                                MillennialRewarded.class,
                                adUnitId,
                                MoPubErrorCode.INTERNAL_ERROR);
                    }
                });
            }
        }
    }

    /**
     * Listen to see if the ad has successfully loaded.
     */
    final class MillennialInterstitialListener implements InterstitialAd.InterstitialListener {

        @Override
        public void onLoaded(InterstitialAd ad) {
            Log.d(LOGCAT_TAG, "Millennial Rewarded Ad - Ad loaded splendidly");
            // Tell the mediation tier that your ad has loaded
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(
                            MillennialRewarded.class,
                            adUnitId);
                }
            });
        }

        @Override
        public void onLoadFailed(InterstitialAd ad, InterstitialAd.InterstitialErrorStatus errorStatus) {
            Log.d(LOGCAT_TAG, "Millennial Rewarded Ad - load failed (" + errorStatus.getErrorCode() + "): " + errorStatus.getDescription());
            final MoPubErrorCode errorCode;
            // Codes 1, 3, 4 and 201 map to INTERNAL_ERROR, 2 to NO_CONNECTION and 7 to
            // UNSPECIFIED. Any other code, including unknown ones, maps to NETWORK_NO_FILL.
            switch (errorStatus.getErrorCode()) {
                case 1:
                case 3:
                case 4:
                case 201:
                    // There was an internal error with the SDK
                    errorCode = MoPubErrorCode.INTERNAL_ERROR;
                    break;
                case 203:
                    // Don't fail the ad
                    Log.w(LOGCAT_TAG, "Millennial Rewarded Ad - Attempted to load ads when ads are already loaded.");
                    // Returns without posting anything, so MoPub receives no callback for this
                    // attempt.
                    return;
                case 2:
                    // There was a network connection error
                    errorCode = MoPubErrorCode.NO_CONNECTION;
                    break;
                case 7:
                    // Unspecified error occurred while loading the ad
                    errorCode = MoPubErrorCode.UNSPECIFIED;
                    break;
                default:
                    // There was an issue with the server not filling the ad
                    errorCode = MoPubErrorCode.NETWORK_NO_FILL;
            }
            // Tell the mediation tier that your ad failed to load
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MoPubRewardedVideoManager.onRewardedVideoLoadFailure(
                            MillennialRewarded.class,
                            adUnitId,
                            errorCode);
                }
            });
        }

        @Override
        public void onShown(InterstitialAd ad) {
            Log.d(LOGCAT_TAG, "Millennial Rewarded Ad - Ad shown");
            // Tell the mediation tier that the video has started
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MoPubRewardedVideoManager.onRewardedVideoStarted(
                            MillennialRewarded.class,
                            adUnitId);
                }
            });
        }

        @Override
        public void onShowFailed(InterstitialAd ad, InterstitialAd.InterstitialErrorStatus errorStatus) {
            Log.e(LOGCAT_TAG, "Millennial Rewarded Ad - Show failed (" + errorStatus.getErrorCode() +"): " + errorStatus.getDescription());
            // Tell the mediation tier that your ad failed to load
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A show failure is reported through the playback-error callback, with
                    // VIDEO_PLAYBACK_ERROR.
                    MoPubRewardedVideoManager.onRewardedVideoPlaybackError(
                            MillennialRewarded.class,
                            adUnitId,
                            MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
                }
            });
        }

        @Override
        public void onClicked(InterstitialAd ad) {
            Log.d(LOGCAT_TAG, "Millennial Rewarded Ad - Ad was clicked");
            // Complete the reward cycle on the MoPub side
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MoPubRewardedVideoManager.onRewardedVideoCompleted(
                            MillennialRewarded.class,
                            adUnitId,
                            MoPubReward.success(adUnitId, FlurryCustomEventRewarded.FLURRY_DEFAULT_REWARDED_AMOUNT));
                }
            });
        }

        @Override
        public void onClosed(InterstitialAd ad) {
            Log.d(LOGCAT_TAG, "Millennial Rewarded Ad - Ad was closed");
        }

        @Override
        public void onExpired(InterstitialAd ad) {
            Log.d(LOGCAT_TAG, "Millennial Rewarded Ad - Ad expired");
            // Tell the mediation tier that the ad is no longer available
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Expiry is reported as a load failure, with VIDEO_NOT_AVAILABLE.
                    MoPubRewardedVideoManager.onRewardedVideoLoadFailure(
                            MillennialRewarded.class,
                            adUnitId,
                            MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                }
            });
        }

        @Override
        public void onAdLeftApplication(InterstitialAd ad) {
            Log.d(LOGCAT_TAG, "Millennial Rewarded Ad - Leaving application");
        }
    }

    /**
     * This method checks to make sure a placement ID is found in the server extras
     * @param serverExtras the server extras of the request
     * @return true if the supplied data contains at least an placement ID
     */
    private static boolean hasAdUnitId(Map<String, String> serverExtras) {
        // A key mapped to null or an empty string still counts as present.
        return serverExtras.containsKey(APID_KEY);
    }
}
