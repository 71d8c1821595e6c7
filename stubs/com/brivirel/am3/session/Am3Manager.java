// Stand-in for the am3 SDK's Am3Manager (in-house am3 ad SDK, not in the first commit): starts a
// SessionManager when the app's first activity starts and finishes it when the last one stops.
package com.brivirel.am3.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brivirel.am3.StateListener;

import java.lang.ref.WeakReference;

public final class Am3Manager implements Application.ActivityLifecycleCallbacks {
    private static final Am3Manager INSTANCE = new Am3Manager();

    public Am3Config config;
    public String bucket;
    public StateListener listener;
    private int started;

    public static Am3Manager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SessionHolder holder = SessionHolder.getInstance();
        if (started++ == 0) {
            SessionManager session = new SessionManager(holder.pendingSnapshot);
            holder.pendingSnapshot = null;
            holder.session = session;
            session.activityRef = new WeakReference<>(activity);
            session.start(new SessionConfig(config.appId, config.key), listener);
        } else if (holder.session != null) {
            holder.session.activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            SessionHolder holder = SessionHolder.getInstance();
            if (holder.session != null) {
                holder.session.finish();
                holder.session = null;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
