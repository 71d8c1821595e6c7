/*
 * Handles package install, replace and removal intents on the IntentService worker thread. Each
 * intent passes through a fixed sequence of handlers, each of which reads the package name from
 * the intent's data URI. The sequence is the app scanner, an event-bus post with an APK cleanup
 * check, the ignore list and the auto-start store. Then come the categorization store and the
 * notification-emitter store. Each handler checks the action itself, so one intent can update
 * several stores.
 */
package com.brivirel.optimizer.taskman;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brivirel.optimizer.appmanager.AppScanner;
import com.brivirel.optimizer.autostart.AutoStartApp;
import com.brivirel.optimizer.autostart.AutoStartManager;
import com.brivirel.optimizer.categorization.CategoriesCallback;
import com.brivirel.optimizer.clean.CleanApkAfterInstallService;
import com.brivirel.optimizer.database.CategorizedAppDaoImpl;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.PackageChangedEvent;
import com.brivirel.optimizer.model.NotificationEmitter;
import com.brivirel.optimizer.network.AppApis;
import com.brivirel.optimizer.notification.NotificationDependencies;
import com.brivirel.optimizer.notification.NotificationPresenter;
import com.brivirel.optimizer.settings.AppPreferences;
import com.squareup.okhttp.Credentials;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PackageHandleIntentService extends IntentService
{
    public PackageHandleIntentService()
    {
        super("PackageHandleIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Runs before the action check, so the scanner sees every intent, including ones without
        // an action.
        AppScanner.handlePackageChange(getApplicationContext(), intent);

        if(intent.getAction() != null)
        {
            PackageChangedEvent packageChangedEvent = PackageChangedEvent.fromIntent(intent);
            EventBusHolder.getInstance().post(packageChangedEvent);
            Timber.d("onHandleIntent %s", packageChangedEvent.toString());
            // The same event posted on the bus is passed on to decide whether an installed
            // package's APK should be checked for cleanup.
            CleanApkAfterInstallService.startCheck(packageChangedEvent, this);
        }

        IgnoreAppManager ignoreAppManager = new IgnoreAppManager(this);
        ignoreAppManager.handlePackageChange(intent);

        handleAutoStartChange(intent);

        handlePackageChange(intent);

        handleNotificationEmitters(intent);
    }


    private void handleAutoStartChange(Intent intent)
    {
        AutoStartManager autoStartManager = new AutoStartManager(this);
        final String action = intent.getAction();
        // Like the other handlers, this expects a data URI; only an empty package name leads to
        // the early return below.
        final String packageName = intent.getData().getSchemeSpecificPart();

        if (TextUtils.isEmpty(packageName))
        {
            return;
        }

        if (Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action))
        {
            // Removal during an update keeps the auto-start entry, so the stored state survives
            // the update.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
            {
                autoStartManager.store.deleteByPackageName(packageName);
            }
        }
        else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action))
        {
            // syncApps refreshes the store first, so the lookup below sees the newly installed
            // package.
            autoStartManager.syncApps();
            // notify only about freshly installed apps that start automatically
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                    && autoStartManager.store.getAll().contains(new AutoStartApp(packageName, false, false))
                    && AppPreferences.getInstance().isNotifyAutoStart())
            {
                PackageManager packageManager = autoStartManager.context.getPackageManager();
                try
                {
                    String appName = packageManager.getApplicationInfo(packageName, 0)
                            .loadLabel(packageManager).toString();
                    new NotificationPresenter(autoStartManager.context)
                            .show(NotificationPresenter.NotificationType.APP_ADDED_TO_AUTOSTART,
                                    NotificationPresenter.createExtras(appName));
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // If the package cannot be resolved, no notification is shown and the failure
                    // is only printed.
                    e.printStackTrace();
                }
            }
        }
    }


    private void handlePackageChange(Intent intent)
    {
        Context context = getApplicationContext();
        final String action = intent.getAction();
        final String packageName = intent.getData().getSchemeSpecificPart();

        Timber.d("handlePackageChange %s", action);

        // ADDED is not filtered by EXTRA_REPLACING, so updates also arrive here; the removal half
        // of an update has already deleted the category, so the package is requested again.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action))
        {
            if(!new CategorizedAppDaoImpl().existsByPackageName(packageName))
            {
                final List<String> pkgId = new ArrayList<>(1);
                pkgId.add(packageName);

                // The request is asynchronous; CategoriesCallback gets the same one-element list
                // to process the response.
                AppApis.getInstance(context).categorizationApi.getCategories(Credentials.basic("api_user",
                                "YOUR_API_PASSWORD"),
                        pkgId,
                        new CategoriesCallback(pkgId, context));
            }
        }
        else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action))
        {
            // Deletes on any removal, including the removal step of an update.
            new CategorizedAppDaoImpl().deleteByPackageName(packageName);
        }
    }


    private void handleNotificationEmitters(Intent intent)
    {
        NotificationDependencies notificationDependencies = new NotificationDependencies(this);
        final String action = intent.getAction();
        final String packageName = intent.getData().getSchemeSpecificPart();

        // Unlike the earlier handlers, this one checks for a null package name before using it.
        if (packageName == null)
        {
            return;
        }

        try
        {
            // The app's own package is never tracked as a notification emitter.
            if (!"com.brivirel.optimizer".equals(packageName))
            {
                // Only FULLY_REMOVED deletes the emitter, so the removal step of an update keeps
                // it.
                if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action))
                {
                    NotificationEmitter emitter = notificationDependencies.emitterStore.findByPackageName(packageName);
                    if (emitter != null)
                    {
                        notificationDependencies.emitterStore.delete(emitter);
                    }
                }
                else if ((Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action))
                        && notificationDependencies.emitterStore.findByPackageName(packageName) == null)
                {
                    // only apps with a launcher activity are tracked
                    Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
                    launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launcherIntent.setPackage(packageName);
                    // A package counts only if at least one activity answers MAIN with the
                    // LAUNCHER category.
                    if (notificationDependencies.context.getPackageManager().queryIntentActivities(launcherIntent, 0).size() > 0)
                    {
                        WhiteListFilter filter = WhiteListFilter.getInstance(notificationDependencies.context);
                        if (!filter.isExcluded(packageName))
                        {
                            NotificationEmitter emitter = new NotificationEmitter(packageName,
                                    !filter.isNotificationWhiteListed(packageName));
                            notificationDependencies.emitterStore.save(emitter);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure is logged and swallowed, so it cannot affect the handlers that already
            // ran.
            Timber.e(e, "NotificationEmitterManager handlePackagesChange");
        }
    }
}
