/*
 * Starts the mediation SDK and several network SDKs, and switches those networks into test and
 * debug mode. Both overrides read only mContext, which the base class holds, and otherwise make
 * static calls into the SDKs.
 */
package com.brivirel.ads;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import com.amazon.device.ads.AdRegistration;
import com.facebook.ads.AdSettings;
import com.inmobi.sdk.InMobiSdk;
import com.millennialmedia.MMLog;
import com.millennialmedia.MMSDK;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.FacebookAdvancedBidder;
import com.mopub.mobileads.FlurryAgentWrapper;
import com.mopub.mobileads.InnerActiveWrapper;
import com.smaato.soma.SOMA;

import unnamed.AmazonTestMode;
import android.support.annotation.NonNull;
import unnamed.AdOptimizer;
import unnamed.InMobiTestMode;
import unnamed.DeviceIdHelper;

@Keep
public class OptimizerExtended extends AdOptimizer {

    /**
     * Returns a new instance on every call rather than a cached one. The private constructor makes
     * this the only way to create one from outside the class.
     */
    @Keep
    static OptimizerExtended getInstance(@NonNull Context context) {
        return new OptimizerExtended(context);
    }

    private OptimizerExtended(@NonNull Context context) {
        super(context);
    }

    @Override
    void initMoPub() {

        // Bidding is enabled globally first, and the bidder class is then registered through the
        // configuration handed to initializeSdk.
        MoPub.setAdvancedBiddingEnabled(true);
        SdkConfiguration configuration = new SdkConfiguration.Builder()
                .withAdvancedBidder(FacebookAdvancedBidder.class)
                .build();

        MoPub.initializeSdk(mContext, configuration, null);

        // The isInitialized guard makes repeated calls skip Millennial setup. Because the cast to
        // Application sits inside the try, a context that is not an Application is also absorbed
        // by the catch.
        if (!MMSDK.isInitialized()) {
            try {
                MMSDK.initialize((Application) mContext.getApplicationContext());
            } catch (Exception exception) {
                // Millennial initialization failures are ignored
            }
        }
        //init SOMA
        SOMA.init((Application) mContext.getApplicationContext());
    }

    @Override
    void enableTestAds() {
        // Registers this device's id as a Facebook test device, then turns on test mode or verbose
        // logging for each other network in turn.
        AdSettings.addTestDevice(DeviceIdHelper.getDeviceId(mContext));
        InMobiTestMode.setTestModeEnabled(true);
        AdRegistration.enableTesting(true);
        AdRegistration.enableLogging(true);
        AmazonTestMode.setTestModeEnabled(true);
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        InnerActiveWrapper.enableTestMode();

        MMLog.setLogLevel(2);
        FlurryAgentWrapper.setTestModeEnabled(true);
    }

}
