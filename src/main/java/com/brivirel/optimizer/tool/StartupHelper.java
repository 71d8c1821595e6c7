package com.brivirel.optimizer.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.brivirel.optimizer.appmanager.AppScanner;
import com.brivirel.optimizer.categorization.CategoriesCallback;
import com.brivirel.optimizer.network.AppApis;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.stats.StatsService;
import com.squareup.okhttp.Credentials;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;

/**
 * The set-up of a fresh install: the launch flags, the installed-apps table, the installed apps'
 * categories and the first health calculation.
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
        categorizeInstalledApps();
        Intent stats = new Intent("com.brivirel.optimizer.ACTION_FIRST_LAUNCH", null, context, StatsService.class);
        context.startService(stats);
        AppPreferences.getInstance().setStartupSetupDone(true);
    }

    /**
     * The apps installed before the first run get their categories in one request; later
     * installs are sent one by one on PACKAGE_ADDED.
     */
    private void categorizeInstalledApps() {
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            packages.add(info.packageName);
        }
        AppApis.getInstance(context).categorizationApi.getCategories(Credentials.basic("api_user",
                "YOUR_API_PASSWORD"), packages, new CategoriesCallback(packages, context));
    }
}
