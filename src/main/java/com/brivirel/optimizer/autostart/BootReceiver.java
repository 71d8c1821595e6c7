package com.brivirel.optimizer.autostart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivirel.optimizer.taskman.RamCleanScheduler;

/**
 * After boot: schedules the RAM check and starts the auto-start killer with the app's own boot
 * action.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new RamCleanScheduler(context);
            context.startService(new Intent("com.brivirel.optimizer.BOOT", null, context, AutoStartManageService.class));
        }
    }
}
