/*
 * Turns package change events from the event bus into PackageListener callbacks. A type-1 event
 * posts a 15 second DelayedRemoval on a Handler and records the state list [1]. A type-0 event
 * cancels that timer and extends the list to [1, 0]. A type-2 event reports a stop and checks for
 * [1, 0]. The Handler binds to the looper of the thread that builds the tracker, and events are
 * received on the main thread.
 */
package com.brivirel.optimizer.fragment;

import android.os.Handler;

import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.PackageChangedEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public final class PackageChangeTracker {

  // Notifies the listener and drops the package's states once the delay has passed.
  private static final class DelayedRemoval implements Runnable {

    private final String packageName;
    /**
     * Weak references let the listener and the state map be collected if nothing else holds them
     * before the timer fires.
     */
    private WeakReference<PackageListener> listenerRef;
    private WeakReference<Map<String, List<Integer>>> statesRef;

    public DelayedRemoval(String packageName, PackageListener listener,   Map<String, List<Integer>> states) {
      this.packageName = packageName;
      listenerRef = new WeakReference<PackageListener>(listener);
      statesRef = new WeakReference<Map<String, List<Integer>>>(states);
    }

    @Override
    public final void run() {
      // Runs only if removeCallbacks did not cancel it; it reports the timeout first, then forgets
      // the package's state list.
      PackageListener fragment = listenerRef.get();
      if (fragment != null) {
        fragment.onPackageTimeout(packageName);
      }

      Map<String, List<Integer>> pendingStates = statesRef.get();
      if (pendingStates != null) {
        pendingStates.remove(packageName);
      }
    }

    @Override
    public final boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      DelayedRemoval that = (DelayedRemoval)o;
      // Equality uses only the package name, so two timers for the same package compare equal.
      return packageName.equals(that.packageName);

    }

    @Override
    public final int hashCode() {
      return packageName.hashCode();
    }
  }

  private Handler handler = new Handler();

  /**
   * Must be assigned before any type-1 or type-2 event arrives while enabled; only the disabled
   * branch checks it for null.
   */
  PackageListener listener;

  private Map<String, DelayedRemoval> pendingRemovals = new HashMap<>();
  /**
   * Per-package state sequence: [1] after a type-1 event, [1, 0] after a following type-0 event.
   */
  private Map<String, List<Integer>> pendingStates = new HashMap<>();
  private final boolean enabled;


  public PackageChangeTracker(boolean enabled) {
    this.enabled = enabled;
    EventBusHolder.getInstance().register(this);
  }

  public final void onEventMainThread(PackageChangedEvent packageChangedEvent) {
    Timber.d("onEventMainThread PackageChangedEvent %s", packageChangedEvent);
    String packageName = packageChangedEvent.packageName;



    if (enabled) {
      List<Integer> states = pendingStates.get(packageName);

      switch (packageChangedEvent.changeType) {
        case 0: {
          // cancel the pending timer and record the state after a started one
          DelayedRemoval delayedRemoval = pendingRemovals.remove(packageName);
          if (delayedRemoval != null) {
            handler.removeCallbacks(delayedRemoval);
          }
          if (states != null) {
            // Appends only when the list is exactly [1], so repeated type-0 events leave it at [1,
            // 0].
            if (states.size() == 1 && states.get(0) == 1) {
              states.add(0);
            }
          }

          break;

        }
        case 1: {
          int intValue;
          // start a 15 second timer and reset the package's states
          DelayedRemoval delayedRemoval = new DelayedRemoval(packageName, listener, pendingStates);
          handler.postDelayed(delayedRemoval, TimeUnit.SECONDS.toMillis(15));
          pendingRemovals.put(packageName, delayedRemoval);

          if (states == null) {
            states = new ArrayList<>();
            intValue = 1;
            states.add(intValue);
            pendingStates.put(packageName, states);
          } else {
            states.clear();
            intValue = 1;
            states.add(intValue);
          }
          listener.onPackageStarted(packageName);
          break;
        }

        case 2: {
          listener.onPackageStopped(packageName);
          if (states != null) {
            // When [1, 0] is recorded, onPackageStopped is called a second time and the package's
            // state list is dropped.
            if (states.size() == 2 && states.get(0) == 1 && states.get(1) == 0) {
              listener.onPackageStopped(packageName);
              pendingStates.remove(packageName);
            }
          }
          break;
        }

        default: break;

      }

    } else {
      // When disabled, no state is kept: a type-1 event reports a timeout at once, and other types
      // are ignored.
      if (packageChangedEvent.changeType == 1) {
        if (listener != null)
          listener.onPackageTimeout(packageName);
      }
    }
  }

  public interface PackageListener {
    void onPackageTimeout(String packageName);
    void onPackageStopped(String packageName);
    void onPackageStarted(String packageName);

  }
}
