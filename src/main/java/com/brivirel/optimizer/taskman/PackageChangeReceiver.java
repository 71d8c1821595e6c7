package com.brivirel.optimizer.taskman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each package added, replaced or removed broadcast to PackageHandleIntentService.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClass(context, PackageHandleIntentService.class);
        context.startService(service);
    }
}
