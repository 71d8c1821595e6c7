/*
 * Handles ACTION_RAM_CLEAN on the IntentService worker thread. When the user has enabled the RAM
 * notification and memory use is high, it lists running apps with their memory. It then shows a
 * notification with the amount that closable apps could free.
 */
package com.brivirel.optimizer.taskman;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.brivirel.optimizer.model.ProcessInfo;
import com.brivirel.optimizer.notification.NotificationPresenter;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.SizeFormatter;

import java.util.List;

import timber.log.Timber;

/**
 * Shows a RAM consumption notification when memory usage is high and running processes could free some of it.
 */
public class RamCleanIntentService extends IntentService
{
    public RamCleanIntentService()
    {
        super("RamCleanIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Timber.w("RamCleanIntentService onHandleIntent");
        if (intent != null)
        {
            final String action = intent.getAction();
            // Intents with any other action, or none, are ignored.
            if (!"com.brivirel.optimizer.ACTION_RAM_CLEAN".equals(action))
            {
                return;
            }

            AppPreferences appPreferences = AppPreferences.getInstance();
            boolean needToNotify = appPreferences.isNotifyRamConsumption();
            if (!needToNotify)
            {
                return;
            }

            final MemoryMonitor.MemorySnapshot snapshot = MemoryMonitor.getSnapshot(getApplicationContext());

            if (snapshot != null)
            {
                // Computed in float before truncating, e.g. 2.8 GB used of 4 GB gives 70, which
                // reaches the threshold below.
                int usedPercent = (int) (snapshot.usedMemory * 100f / snapshot.totalMemory);
                if (usedPercent >= 70)
                {
                    // check if there are any processes which can be closed
                    ProcessLister processLister = new ProcessLister(getApplicationContext());
                    // Passing true makes the lister fill each entry's timestamp with its memory in
                    // bytes, which is summed below.
                    List<ProcessInfo> processInfoList = processLister.getRunningApps(true);
                    long possibleRamFree = 0;
                    for (ProcessInfo procInfo : processInfoList)
                    {
                        // Only entries left at flags 0, the ones not marked as protected, count
                        // toward the freeable amount.
                        if (procInfo.flags == 0)
                        {
                            possibleRamFree += procInfo.timestamp;
                        }
                    }

                    // Nothing is shown when no closable process uses memory.
                    if (possibleRamFree > 0)
                    {
                        final String formattedSize = SizeFormatter.toFormattedSize(this, possibleRamFree).toString();
                        NotificationPresenter notificationPresenter = new NotificationPresenter(getApplicationContext());
                        final Bundle parameters = NotificationPresenter.createExtras(formattedSize);
                        // The used percent goes into the notification extras next to the formatted
                        // freeable size.
                        parameters.putInt("extra_ram_percent", usedPercent);
                        notificationPresenter.show(NotificationPresenter.NotificationType.RAM_CONSUMPTION, parameters);
                    }
                }
            }
        }
    }
}
