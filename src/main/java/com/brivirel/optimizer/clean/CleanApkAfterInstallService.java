/*
 * Reacts to package change events of type 0 or 2 by checking whether a stored APK file matches the
 * app just installed. startCheck forwards the event in an explicit intent. On the worker thread
 * the service runs a search for the UNUSED_APKS category only and blocks on a one-count latch for
 * up to five minutes. The listener reads the event kept in a field, looks up the installed version
 * code, and launches CleanApkAfterInstallActivity for each found APK with the same package name
 * and version code.
 */
package com.brivirel.optimizer.clean;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brivirel.optimizer.activity.CleanApkAfterInstallActivity;
import com.brivirel.optimizer.eventbus.PackageChangedEvent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CleanApkAfterInstallService extends IntentService {

    /**
     * Only intents carrying this action are handled; onHandleIntent ignores any other action.
     */
    private static final String ACTION_CHECK_APK = "com.brivirel.optimizer.clean.action.ACTION_CHECK_APK";
    private static final String EXTRA_INSTALLED_APP = "extra_installed_app";
    private CountDownLatch latch;
    private PackageChangedEvent event;

    public CleanApkAfterInstallService() {
        super("CleanApkAfterInstallService");
    }

    public static void startCheck(PackageChangedEvent e, Context context) {

        // Any other change type starts no service at all.
        if (e.changeType == 2 || e.changeType == 0) {
            Intent intent = new Intent(ACTION_CHECK_APK);

            intent.putExtra(EXTRA_INSTALLED_APP, e);
            // The explicit component routes the intent to this service regardless of the action
            // string.
            intent.setComponent(new ComponentName(context, CleanApkAfterInstallService.class));

            context.startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();

            if (ACTION_CHECK_APK.equals(action)) {
                // Stored in a field before the search starts, so the listener callback can read
                // the package name.
                event = intent.getParcelableExtra(EXTRA_INSTALLED_APP);

                TrashCleaner trashCleaner = new TrashCleaner(this);
                trashCleaner.addListener(resultListener);
                // Created before searchByKind, so a result delivered immediately counts down this
                // latch.
                latch = new CountDownLatch(1);
                trashCleaner.searchByKind(this, TrashCategory.UNUSED_APKS);
                try {
                    // The timeout result is ignored, so after five minutes without a result the
                    // intent simply finishes.
                    latch.await(5, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private TrashCleaner.TrashResultListener resultListener = new TrashCleaner.TrashResultListener() {
        @Override
        public void onSearchResult(TrashSearchResult result) {

            // Null results and results of other categories skip the check, but they still count
            // down the latch below.
            if (result != null && TrashCategory.UNUSED_APKS.equals(result.category)) {
                PackageManager packageManager = getPackageManager();
                try {
                    // If the package is not installed, NameNotFoundException skips the matching,
                    // and the latch is still released after the catch.
                    PackageInfo packageInfo = packageManager.getPackageInfo(event.packageName, 0);
                    int installedVersionCode = packageInfo.versionCode;

                    if (result.totalSize > 0) {
                        String installedPackageName = event.packageName;

                        for(TrashItem item : result.items) {
                            UnusedApkTrashItem apkItem = (UnusedApkTrashItem) item;
                            String apkPackageName = apkItem.packageName;

                            if (installedPackageName.equals(apkPackageName)) {
                                // Only an exact match launches the activity. For example,
                                // installed version 42 matches an APK of version 42 but not one of
                                // version 41. Each matching APK launches the activity once.
                                if (apkItem.versionCode == installedVersionCode)
                                    CleanApkAfterInstallActivity.launch(CleanApkAfterInstallService.this, apkItem);
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Placed after the try and catch, so a missing package still ends the wait in
            // onHandleIntent.
            latch.countDown();
        }
    };
}
