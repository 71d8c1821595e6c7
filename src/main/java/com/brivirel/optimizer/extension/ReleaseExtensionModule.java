/*
 * Release-build extension module that sets up crash reporting, analytics and Facebook app events
 * when the application starts. It then tracks activity resume and pause for Facebook session
 * events. The other lifecycle hooks and doAction are left empty.
 */
package com.brivirel.optimizer.extension;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.brivirel.optimizer.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class ReleaseExtensionModule implements ExtensionModule {

    @Override
    public void onApplicationCreate(Application application) {
        // Installs the crash tree globally, so every later Timber error call anywhere in the app
        // goes to Crashlytics.
        Timber.plant(new CrashReportingTree());

        // Crashlytics needs this Fabric initialization before the tree's log and logException
        // calls can record anything.
        Fabric.with(application.getApplicationContext(), new Crashlytics());
        // The tracker is configured from the R.xml.analytics resource.
        GoogleAnalytics.getInstance(application.getApplicationContext()).newTracker(R.xml.analytics);
        FacebookSdk.sdkInitialize(application.getApplicationContext());
    }

    @Override
    public ExtensionManager.ModuleId getModuleId() {
        return ExtensionManager.ModuleId.RELEASE;
    }

    @Override
    public void doAction(String action, Object param) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {
        // Paired with deactivateApp in onActivityPause, so Facebook app events see each foreground
        // session start and end.
        AppEventsLogger.activateApp(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onActivityPause(Activity activity) {
        AppEventsLogger.deactivateApp(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }
}
