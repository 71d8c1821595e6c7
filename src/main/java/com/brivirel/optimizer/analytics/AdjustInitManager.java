/*
 * Sets up the Adjust SDK. The constructor builds a production config with the app token from
 * remote config, sends attribution campaigns to analytics and the campaign reporter, and forwards
 * every activity's resume and pause to Adjust. Adjust starts only once a track id exists: at once
 * if settings already hold one, otherwise on the first TrackIdChangedEvent, after which the
 * manager leaves the event bus.
 */
package com.brivirel.optimizer.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.brivirel.optimizer.OptiApp;

import timber.log.Timber;

import unnamed.AnalyticsTracker;
import unnamed.RemoteConfig;
import unnamed.CampaignReporter;
import unnamed.EventBus;
import unnamed.TrackIdChangedEvent;
import unnamed.AppSettings;

public class AdjustInitManager {

    private final AdjustConfig config;

    public AdjustInitManager(Context context) {
        Timber.d("AdjustInitManager init");
        // The application context must be an OptiApp, or this cast throws ClassCastException.
        OptiApp application = (OptiApp) context.getApplicationContext();

        final String appToken = RemoteConfig.getInstance().getString("APP_TOKEN_ADJUST");
        config = new AdjustConfig(context, appToken, "production");

        config.setSendInBackground(true);
        config.setOnAttributionChangedListener(attribution -> {
            // A null or empty campaign is reported as Organic.
            String campaign = !TextUtils.isEmpty(attribution.campaign) ? attribution.campaign : "Organic";
            AnalyticsTracker.setCampaign(campaign);
            CampaignReporter.report(campaign);
        });
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        String adjSession = AppSettings.getInstance().getLdTrackId();
        // The constructor either starts Adjust or registers for the event, never both, so
        // initAdjust runs at most once per manager.
        if (TextUtils.isEmpty(adjSession)) {
            // Wait for the track id before starting Adjust
            Timber.d("registerListener mLdTrackIdListener");
            EventBus.getDefault().register(this);
        } else {
            initAdjust(adjSession);
        }
    }

    static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private AdjustLifecycleCallbacks() {}

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {Adjust.onResume();}

        /**
         * Only resume and pause are forwarded; the other callbacks are empty.
         */
        @Override
        public void onActivityPaused(Activity activity) {Adjust.onPause();}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

    @Keep
    public void onEvent(TrackIdChangedEvent event) {
        String ldTrackId = event.getTrackId();
        Timber.d("ld track id changed %s", ldTrackId);
        // An empty track id in the event still starts Adjust, using a fixed fallback id.
        initAdjust(TextUtils.isEmpty(ldTrackId) ? "YYA00001" : ldTrackId);
        // Once unregistered, later track id changes neither restart Adjust nor change the session
        // parameter.
        EventBus.getDefault().unregister(this);
    }

    private void initAdjust(String ldTrackId) {
        Timber.d("final init %s", ldTrackId);
        Adjust.addSessionCallbackParameter("ldtrackid", ldTrackId);
        Adjust.onCreate(config);
    }
}
