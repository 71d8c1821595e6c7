/*
 * Frees memory by killing running apps and records the result. A boost runs only when
 * CleanEventDaoImpl.needsClean(0) says so or the caller forces it. It kills the listed apps except
 * those flagged 1 and returns a BoostResult, then saves a CleanEvent from a memory snapshot in the
 * background and refreshes the RAM widgets.
 */
package com.brivirel.optimizer.boost;

import android.content.Context;

import com.brivirel.optimizer.database.CleanEventDao;
import com.brivirel.optimizer.database.CleanEventDaoImpl;
import com.brivirel.optimizer.model.CleanEvent;
import com.brivirel.optimizer.model.ProcessInfo;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.taskman.MemoryMonitor;
import com.brivirel.optimizer.taskman.ProcessLister;
import com.brivirel.optimizer.widget.WidgetInvalidateService;
import com.brivirel.optimizer.widget.WidgetType;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Boost implementation logic
 */
public final class MemoryBooster {
  /**
   * Always the application context, taken in the constructor.
   */
  Context appContext;

  /**
   * Default constructor.
   * 
   * @param appContext is used to get system services
   */
  public MemoryBooster(Context appContext) {
    this.appContext = appContext.getApplicationContext();
  }
  
  /**
   * Does actual boost operation.
   * 
   * @param needToFreeRam forces the boost even if it was already done in this interval
   * @return information about result of the operation
   */
  public final BoostResult boost(boolean needToFreeRam) {
    BoostResult freeRamResult;
    CleanEventDaoImpl dao = new CleanEventDaoImpl();
    // When a clean is neither needed nor forced, the result is type 1 and everything else is
    // skipped.
    if(!dao.needsClean(0) && !needToFreeRam) {
      freeRamResult = new BoostResult(1);
    } else {
      final ProcessLister procmgr = new ProcessLister(appContext);
      final List<ProcessInfo> tokillTasks = procmgr.getRunningApps(true);
      long freedRam = 0;
      for (Iterator<ProcessInfo> iterator = tokillTasks.iterator(); iterator.hasNext();) {
        ProcessInfo task = iterator.next();
        if (task.flags == 1) {
          iterator.remove();
        } else {
          // The kept entries' timestamp values are summed into freedRam, the figure that is
          // reported and saved.
          freedRam += task.timestamp;
        }
      }
      procmgr.killApps(tokillTasks);
      int killedProcessCount = tokillTasks.size();
      // If filtering leaves nothing, killApps still gets the empty list and the result is type 2.
      if (killedProcessCount > 0) {
        freeRamResult = new BoostResult(killedProcessCount, freedRam);
      } else {
        freeRamResult = new BoostResult(2);
      }
      final long cleanedRam = freedRam;
      // The snapshot and save run after boost returns; the caller's result does not wait for them.
      Task.callInBackground(new Callable<MemoryMonitor.MemorySnapshot>() {
        @Override
        public MemoryMonitor.MemorySnapshot call() {
          return MemoryMonitor.getSnapshot(appContext.getApplicationContext());
        }
      }).continueWith(new Continuation<MemoryMonitor.MemorySnapshot, Object>() {
        @Override
        public Object then(Task<MemoryMonitor.MemorySnapshot> task) {
          if (task.isCompleted()) {
            MemoryMonitor.MemorySnapshot snapshot = task.getResult();
            if (snapshot != null) {
              CleanEventDao dao = new CleanEventDaoImpl();
              
              // For example, used 900 MB and cleanedRam 200 MB gives 700 MB, which
              // calculatePercent turns into a percent of total memory.
              long realFreedRam = snapshot.usedMemory - cleanedRam;
              int fmmValue = MemoryMonitor.calculatePercent(realFreedRam, snapshot.totalMemory);
              
              dao.save(new CleanEvent(0, cleanedRam, new Date(), fmmValue));
            }
          }
          return null;
        }
      });
      // Runs at once, while the snapshot task may still be pending.
      AppPreferences.getInstance().setWidget4x4RamToClean(0);
      WidgetInvalidateService.requestUpdate(appContext, WidgetType.WIDGET_PROCESSES_4X4);
      WidgetInvalidateService.requestUpdate(appContext, WidgetType.WIDGET_RAM_4X1);
    }
    return freeRamResult;
  }
}
