/*
 * Background service that periodically recomputes storage health. An alarm restarts it with the
 * health action. Each run starts a TrashCleaner search and waits on a background task until the
 * expected results arrive. It then turns the found trash size into a used percent, stores it in
 * AppPreferences and announces the change on the event bus. A RefreshEvent from the bus cancels
 * the cleaner of the latest run.
 */
package com.brivirel.optimizer.stats;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.brivirel.optimizer.clean.StorageUtils;
import com.brivirel.optimizer.clean.TrashCleaner;
import com.brivirel.optimizer.clean.TrashSearchResult;
import com.brivirel.optimizer.eventbus.BatteryChangedEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.RefreshEvent;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import bolts.Continuation;
import bolts.Task;
import timber.log.Timber;

public class StatsService extends Service
{
    /**
     * PendingIntent that restarts this service with ACTION_HEALTH_CALC; built once in onCreate and
     * reused for scheduling.
     */
    private PendingIntent healthAlarmIntent;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Registration is needed for onEvent to receive RefreshEvent, and it is undone in
        // onDestroy.
        EventBusHolder.getInstance().register(this);
        Intent alarmIntent = new Intent(this, StatsService.class);
        alarmIntent.setAction("com.brivirel.optimizer.ACTION_HEALTH_CALC");
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same identity, so the
        // repeating alarm always points at a fresh one.
        healthAlarmIntent = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        scheduleHealthStats(healthAlarmIntent);
        cleaner = new TrashCleaner(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action))
            {
                switch (action)
                {
                    case "com.brivirel.optimizer.ACTION_HEALTH_CALC":
                        calcHealth();
                        break;
                    // On low-end devices the first calculation is postponed by one hour instead of
                    // running at once.
                    case "com.brivirel.optimizer.ACTION_FIRST_LAUNCH":
                        if (DeviceUtils.isLowEnd())
                        {
                            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                            Intent requeryIntent = new Intent(this, StatsService.class);
                            requeryIntent.setAction("com.brivirel.optimizer.ACTION_HEALTH_CALC");
                            Calendar triggerTime = GregorianCalendar.getInstance();
                            triggerTime.add(Calendar.HOUR_OF_DAY, 1);
                            // RTC alarms do not wake the device, so a sleeping device gets the
                            // intent only when it next wakes up.
                            am.set(AlarmManager.RTC, triggerTime.getTimeInMillis(), PendingIntent.getService(this, 0, requeryIntent, PendingIntent.FLAG_ONE_SHOT));
                        }
                        else
                            calcHealth();
                        break;
                }
            }
        }

        // The return value is the plain Service default restart mode, so the action switch above
        // decides everything.
        return super.onStartCommand(intent, flags, startId);
    }

    //calculate periodically every 12 hours
    private void scheduleHealthStats(PendingIntent healthAlarmIntent)
    {
        Timber.d("scheduleHealthStats");
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(healthAlarmIntent);
        Calendar cal = GregorianCalendar.getInstance();
        int curhour = cal.get(Calendar.HOUR_OF_DAY);
        // Rounds up to the next multiple of four hours, e.g. 13 gives 16 and 22 gives 24.
        int targetHour = curhour / 4 * 4 + 4;
        // Calendar is lenient by default, so hour 24 rolls over to midnight of the next day.
        cal.set(Calendar.HOUR_OF_DAY, targetHour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        alarmManager.cancel(healthAlarmIntent);
        // The first trigger is at that boundary and later ones about every 12 hours, inexact so
        // the system may batch them.
        alarmManager
                .setInexactRepeating(AlarmManager.RTC, cal.getTimeInMillis(), TimeUnit.HOURS.toMillis(12), healthAlarmIntent);
    }

    private TrashCleaner cleaner;

    /**
     * Five trash search results are expected. The latch makes the background task wait for them
     * before it reads the storage summary. Each run has its own cleaner and results, so runs that
     * overlap do not count each other's results.
     */
    private void calcHealth()
    {
        Timber.d("calcHealth");

        // A new cleaner per run also makes onEvent cancel only the most recent run.
        cleaner = new TrashCleaner(this);
        final List<TrashSearchResult> results = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(5);
        cleaner.addListener(new TrashCleaner.TrashResultListener()
        {
            @Override
            public void onSearchResult(TrashSearchResult result)
            {
                // The listener adds to a list that the continuation reads later; the latch is what
                // orders these two steps.
                results.add(result);
                latch.countDown();
            }
        });
        // The search runs asynchronously and delivers its results through the listener registered
        // above.
        cleaner.startCleaning(false);

        Task.callInBackground(new Callable<StorageUtils.StorageSummary>()
        {
            @Override
            public StorageUtils.StorageSummary call() throws Exception
            {
                // Waits at most five minutes. If fewer than five results have arrived by then,
                // nothing is saved.
                latch.await(5, TimeUnit.MINUTES);
                return StorageUtils.summarize(getApplicationContext());
            }
        }).continueWith(new Continuation<StorageUtils.StorageSummary, Object>()
                    {
                        @Override
                        public Object then(Task<StorageUtils.StorageSummary> task) throws Exception
                        {
                            // Storing happens only when exactly five results arrived; a timeout or
                            // a cancelled task leaves the stored value and the service running.
                            if (task.isCompleted() && !task.isCancelled() && results.size() == 5)
                            {
                                long totalBytes = 0;
                                for (TrashSearchResult result : results)
                                    totalBytes += result.totalSize;
                                // Found trash bytes are set against the total storage bytes, and
                                // percentUsed turns that ratio into the stored health value.
                                int percent = StorageUtils.percentUsed(totalBytes, task.getResult().totalBytes);
                                AppPreferences.getInstance().setStorageHealth(percent);
                                // BatteryChangedEvent is posted as the refresh signal after
                                // storage health changed.
                                EventBusHolder.getInstance().post(new BatteryChangedEvent());
                                // Stops the service only after a successful run; the repeating
                                // alarm starts it again later.
                                stopSelf();
                            }
                            return null;
                        }
                    }

                );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer delivers events to a
        // destroyed service.
        EventBusHolder.getInstance().unregister(this);
    }

    public void onEvent(RefreshEvent msg)
    {
        Timber.d("CancelStatsService");
        // Cancels the executor of the cleaner from the latest calcHealth run, or the one built in
        // onCreate if none ran yet.
        cleaner.executor.cancel();
    }
}
