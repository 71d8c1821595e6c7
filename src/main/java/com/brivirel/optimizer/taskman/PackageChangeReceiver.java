/*
 * Registers at runtime for package added, replaced, removed and fully removed broadcasts, and
 * forwards each received intent unchanged to PackageHandleIntentService, which does the work.
 */
package com.brivirel.optimizer.taskman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Hands each package added, replaced or removed broadcast to PackageHandleIntentService.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    /**
     * Registered at app start: since Android 8 these broadcasts no longer reach manifest receivers.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        // Package broadcasts carry a package: data URI; without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        // From Android 13 a runtime receiver must state whether it is exported; not exported keeps
        // other apps from sending to it, while system broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new PackageChangeReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new PackageChangeReceiver(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The copy keeps the action, the package data and extras such as EXTRA_REPLACING for the
        // service.
        Intent service = new Intent(intent);
        service.setClass(context, PackageHandleIntentService.class);
        context.startService(service);
    }
}
