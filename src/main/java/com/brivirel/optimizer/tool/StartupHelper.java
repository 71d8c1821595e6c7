package com.brivirel.optimizer.tool;

import android.content.Context;
import android.content.Intent;

import com.brivirel.optimizer.appmanager.AppScanner;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.stats.StatsService;

import java.util.concurrent.Callable;

import bolts.Task;

/**
 * The set-up of a fresh install: the launch flags, the installed-apps table and the first health
 * calculation.
 */
public final class StartupHelper {
    private final Context context;

    public StartupHelper(Context context) {
        this.context = context;
    }

    public void runFirstLaunch() {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setFirstLaunch(false);
        preferences.setLaunchCount(1);
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                runDeferredSetup();
                return null;
            }
        });
    }

    public void runDeferredSetup() {
        AppScanner.update(context);
        Intent stats = new Intent("com.brivirel.optimizer.ACTION_FIRST_LAUNCH", null, context, StatsService.class);
        context.startService(stats);
        AppPreferences.getInstance().setStartupSetupDone(true);
    }
}
