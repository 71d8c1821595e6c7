/*
 * Creates missing NotificationEmitter rows for launcher apps. init runs the work on a bolts
 * background thread and returns its Task, so callers can chain on completion; addMissingEmitters
 * can also run directly on the caller's thread.
 */
package com.brivirel.optimizer.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.brivirel.optimizer.database.NotificationEmitterDao;
import com.brivirel.optimizer.database.NotificationEmitterDaoImpl;
import com.brivirel.optimizer.model.NotificationEmitter;
import com.brivirel.optimizer.taskman.WhiteListFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;

/**
 * Gives every launcher app that has none yet its emitter row; an app is silent unless its
 * notifications are whitelisted.
 */
public final class NotificationInitializer {

    private final Context context;

    public NotificationInitializer(Activity activity) {
        // Only the application context is kept, not the activity.
        this.context = activity.getApplicationContext();
    }

    public Task<Void> init() {
        return Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                addMissingEmitters();
                return null;
            }
        });
    }

    void addMissingEmitters() {
        NotificationEmitterDao store = new NotificationEmitterDaoImpl();
        WhiteListFilter filter = WhiteListFilter.getInstance(context);
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        List<NotificationEmitter> emitters = new ArrayList<>();
        // An app with several launcher activities appears once per activity in the query; seen
        // keeps one entry per package.
        List<String> seen = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcherIntent, 0)) {
            String packageName = info.activityInfo.packageName;
            // This app is never given an emitter.
            if (packageName.equals(context.getPackageName()) || seen.contains(packageName)) {
                continue;
            }
            seen.add(packageName);
            // Packages that already have a row keep it unchanged, so earlier choices survive a
            // rerun.
            if (store.findByPackageName(packageName) == null) {
                // The flag is the inverse of the whitelist check: whitelisted packages get false.
                emitters.add(new NotificationEmitter(packageName, !filter.isNotificationWhiteListed(packageName)));
            }
        }
        // All new rows go into one saveAll call, which is skipped when there are none.
        if (!emitters.isEmpty()) {
            store.saveAll(emitters);
        }
    }
}
