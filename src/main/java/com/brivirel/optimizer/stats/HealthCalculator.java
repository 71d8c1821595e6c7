/*
 * Keeps three cached health percentages for battery, memory and storage, and refreshes them on
 * request. calculate first reloads the stored values from AppPreferences. It then runs three
 * readings in parallel on background threads and merges the results on the UI thread. A merged
 * value replaces the cached one only when it passes that reading's check. After a refresh, callers
 * read the public fields or getTotalHealth from the listener's onFinished callback.
 */
package com.brivirel.optimizer.stats;

import android.content.Context;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.battery.BatteryEstimator;
import com.brivirel.optimizer.battery.BatteryStatus;
import com.brivirel.optimizer.clean.StorageUtils;
import com.brivirel.optimizer.database.CleanEventDao;
import com.brivirel.optimizer.database.CleanEventDaoImpl;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.taskman.MemoryMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;
import timber.log.Timber;

public final class HealthCalculator
{
    /**
     * Health percentages, seeded from AppPreferences and replaced by calculate; memory and battery
     * hold -1-free positive values only once a reading succeeded.
     */
    public int batteryHealth;
    public int memoryHealth;
    public int storageHealth;

    /**
     * Last snapshots taken by the background tasks in calculate; they are written off the main
     * thread and should be read after onFinished.
     */
    public MemoryMonitor.MemorySnapshot memoryInfo;
    public StorageUtils.StorageSummary storageInfo;
    BatteryStatus batteryInfo;

    public interface CalculationListener
    {
        void onFinished();
    }

    /**
     * Loads the stored percentages so getTotalHealth and the fields are usable before any
     * calculate run.
     */
    public HealthCalculator()
    {
        final AppPreferences pref = AppPreferences.getInstance();
        batteryHealth = pref.getBatteryHealth();
        memoryHealth = pref.getMemoryHealth();
        storageHealth = pref.getStorageHealth();
    }

    /**
     * The three tasks are added in a fixed order (memory, storage, battery), and the continuation
     * reads their results by that index, so the add order must not change.
     */
    public final void calculate(final Context context, final CalculationListener listener)
    {
        //loadOldData
        final AppPreferences pref = AppPreferences.getInstance();
        batteryHealth = pref.getBatteryHealth();
        memoryHealth = pref.getMemoryHealth();
        storageHealth = pref.getStorageHealth();

        final List<Task<Integer>> list = new ArrayList<>();
        // Memory reading: returns a used-memory percent, or -1 when no snapshot is available.
        list.add(Task.callInBackground(new Callable<Integer>()
        {
            @Override
            public Integer call()
            {
                memoryInfo = MemoryMonitor.getSnapshot(context);
                CleanEventDao cleanEventDao = new CleanEventDaoImpl();
                {
                    // While needsClean(0) is false, the health stored by the last clean event of
                    // type 0 wins over the live snapshot, and it is copied into memoryInfo so both
                    // agree.
                    if (!cleanEventDao.needsClean(0))
                    {
                        int cleanHealth = cleanEventDao.findLastByType(0).getNewHealthPercent();
                        if (memoryInfo != null)
                        {
                            memoryInfo.usedPercent = cleanHealth;
                        }
                        return cleanHealth;
                    }
                    else
                    {
                        return (memoryInfo != null) ? memoryInfo.usedPercent : -1;
                    }
                }
            }
        }));


        // Storage reading: memoryInfo aside, storageInfo is always refreshed, but the percent is
        // only computed here when none was stored yet (negative); otherwise the stored value is
        // kept as is.
        list.add(Task.callInBackground(new Callable<Integer>()
        {
            @Override
            public Integer call() throws Exception
            {
                storageInfo = StorageUtils.summarize(context);
                if (storageHealth < 0)
                {
                    // With no summary available the first value defaults to 50 and is persisted,
                    // so later runs take the else branch.
                    int pct = (storageInfo != null) ? storageInfo.usedPercent : 50;
                    pref.setStorageHealth(pct);
                    return pct;
                }
                else
                    return storageHealth;
            }
        }));

        list.add(Task.callInBackground(new Callable<Integer>()
        {
            @Override
            public Integer call() throws Exception
            {
                BatteryEstimator estimator = new BatteryEstimator(context);
                batteryInfo = estimator.getBatteryStatus();
                // level is scaled to a whole percent and truncated, e.g. 0.5 gives 50; -1 marks a
                // missing status.
                return (batteryInfo != null) ? (int) (batteryInfo.level * 100) : -1;
            }
        }));

        // whenAll completes after all three tasks finish, and the continuation runs on the UI
        // thread so the listener can touch views.
        Task.whenAll(list).continueWith(new Continuation<Void, Object>()
        {
            @Override
            public Object then(Task<Void> task) throws Exception
            {
                final Integer ramRes = list.get(0).getResult();
                final AppPreferences appPreferences = AppPreferences.getInstance();
                // A null, zero or negative memory result leaves the previous value and the stored
                // preference untouched.
                if (ramRes != null && ramRes > 0)
                {
                    memoryHealth = ramRes;
                    appPreferences.setMemoryHealth(memoryHealth);
                }
                // Storage is taken without a range check, since its task either returns the stored
                // value or a freshly stored one.
                storageHealth = list.get(1).getResult();
                final Integer batterySummary = list.get(2).getResult();
                if (batterySummary != null && batterySummary > 0)
                {
                    batteryHealth = batterySummary;
                    appPreferences.setBatteryHealth(batteryHealth);
                }
                if (listener != null)
                {
                    listener.onFinished();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR, null);
    }

    /**
     * Maps a percent onto a label from the health_values array in bands of 20: 1–20 gives index 0,
     * 21–40 index 1, up to 81–100 index 4; 0 also gives index 0 through Math.abs.
     */
    public static CharSequence getHealthLabel(int percent, Context context)
    {
        String[] labels = context.getResources().getStringArray(R.array.health_values);
        return labels[Math.abs(percent - 1) / 20];
    }

    public final int getTotalHealth()
    {
        Timber.d("getTotalHealth mMemoryHealth %d, mStorageHealth %d ", memoryHealth, storageHealth);
        // Geometric mean of memory and storage, battery is not included: 64 and 100 give
        // sqrt(6400) = 80. If exactly one value is negative the square root is NaN and the cast
        // yields 0; the clamp then keeps the result within 0–100.
        int total = (int) Math.sqrt((double)memoryHealth * storageHealth);
        if (total < 0)
        {
            total = 0;
        }
        else if (total > 100)
        {
            total = 100;
        }
        return total;
    }
}
