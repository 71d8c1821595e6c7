/*
 * Adapts a myTarget InterstitialAd to MoPub's rewarded-video custom event contract.
 * loadWithSdkInitialized reads the slot id from the server extras and creates and loads the ad
 * with a RewardedAdListener attached. That inner listener relays each ad callback to
 * MoPubRewardedVideoManager, always keyed by this class and the slot id string. The loaded flag is
 * set in onLoad and cleared in onInvalidate, and hasVideoAvailable reports it. showVideo acts only
 * when a load has created the ad.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;
import com.my.target.ads.InterstitialAd;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTargetMopubEventRewarded extends CustomEventRewardedVideo
{
    private static final String TAG = MyTargetMopubEventRewarded.class.getSimpleName();

    /**
     * Holds 0, or the previous load's value, until getInt succeeds; getAdNetworkId and the failure
     * reports for a parse error use whatever value it holds then.
     */
    private int slotId;

    private InterstitialAd ad;
    /**
     * Becomes true only in the listener's onLoad and false in onInvalidate; hasVideoAvailable
     * returns it directly.
     */
    private boolean loaded;

    @Override
    protected CustomEventRewardedVideoListener getVideoListenerForSdk()
    {
        return null;
    }

    @Override
    protected LifecycleListener getLifecycleListener()
    {
        return null;
    }

    @Override
    protected String getAdNetworkId()
    {
        return String.valueOf(slotId);
    }

    @Override
    protected void onInvalidate()
    {
        // The flag is cleared first so hasVideoAvailable reports false once the ad is torn down,
        // and nulling ad turns a later showVideo into a no-op.
        loaded = false;
        if (ad != null)
        {
            ad.destroy();
            ad = null;
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(Activity activity, Map<String, Object> map, Map<String, String> map2)
    {
        return false;
    }

    @Override
    protected void loadWithSdkInitialized(Activity activity, Map<String, Object> map, Map<String, String> map2)
    {
        try {
            // The server extras are copied into a JSON object whose values are all strings, so
            // getInt converts a numeric string such as "12345" to 12345 and throws JSONException
            // when the key is absent or not numeric.
            JSONObject json = new JSONObject(map2);
            slotId = json.getInt("slotId");
            ad = new InterstitialAd(slotId, activity);
            // The listener is attached before load() so the callbacks of this load are relayed.
            ad.setListener(new RewardedAdListener());
            ad.load();
        } catch (JSONException e)
        {
            e.printStackTrace();
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(MyTargetMopubEventRewarded.class,
                                                                 String.valueOf(slotId),
                                                                 MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Could not parse server parameters");
            e.printStackTrace();
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(MyTargetMopubEventRewarded.class,
                                                                 String.valueOf(slotId),
                                                                 MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    protected boolean hasVideoAvailable()
    {
        return loaded;
    }

    @Override
    protected void showVideo()
    {
        // ad is null before any successful construction and after onInvalidate, and in those cases
        // show is silently skipped.
        if(ad != null)
        {
            ad.show();
        }
    }

    private final class RewardedAdListener implements InterstitialAd.InterstitialAdListener {
        @Override
        public final void onLoad(InterstitialAd interstitialAd) {
            Log.i(TAG, "onLoad");
            // The flag is set before success is reported, so hasVideoAvailable already returns
            // true when the success callback is handled.
            loaded = true;
            MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(MyTargetMopubEventRewarded.class,
                                                                 String.valueOf(slotId));
        }

        @Override
        public final void onNoAd(String reason, InterstitialAd interstitialAd) {
            Log.e(TAG, "onNoAd: " + reason);
            // Every no-ad reason maps to NETWORK_NO_FILL; the reason text is only logged.
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(MyTargetMopubEventRewarded.class,
                                                                 String.valueOf(slotId),
                                                                 MoPubErrorCode.NETWORK_NO_FILL);
        }

        @Override
        public final void onClick(InterstitialAd interstitialAd) {
            Log.i(TAG, "onClick");
            MoPubRewardedVideoManager.onRewardedVideoClicked(MyTargetMopubEventRewarded.class,
                                                             String.valueOf(slotId));
        }

        @Override
        public final void onDismiss(InterstitialAd interstitialAd) {
            Log.i(TAG, "onDismiss");
            MoPubRewardedVideoManager.onRewardedVideoClosed(MyTargetMopubEventRewarded.class,
                                                            String.valueOf(slotId));
        }

        @Override
        public final void onVideoCompleted(InterstitialAd interstitialAd) {
            Log.i(TAG, "onVideoCompleted");
            // Completion grants a success reward that uses the slot id string as its label and a
            // fixed amount.
            MoPubRewardedVideoManager.onRewardedVideoCompleted(MyTargetMopubEventRewarded.class,
                                                               String.valueOf(slotId),
                                                               MoPubReward.success(String.valueOf(slotId),
                                                                                   -123));
        }

        @Override
        public final void onDisplay(InterstitialAd interstitialAd) {
            Log.i(TAG, "onDisplay");
            MoPubRewardedVideoManager.onRewardedVideoStarted(MyTargetMopubEventRewarded.class,
                                                             String.valueOf(slotId));
        }
    }
}
