/*
 * Counts down a delay in seconds on the main thread's Handler and calls the listener when it
 * elapses. start schedules this timer's Tick, cancel removes it, and pause stores the seconds left
 * so that a later start resumes with the remainder. startTime is -1 whenever no countdown is
 * running.
 */
package com.talravik.android.lsmsdk.net;

import android.os.Handler;
import android.os.Looper;

import java.util.logging.Logger;

public final class Timer {
    /**
     * This Handler is shared by all timers, so listener callbacks run on the main looper.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    // Delay in seconds
    public long delay = 0;
    private final TimerListener listener;
    private long startTime = -1;
    private final Tick tick = new Tick();

    private final class Tick implements Runnable {
        boolean fired;

        private Tick() {
            this.fired = false;
        }

        @Override
        public final void run() {
            if (Timer.this.listener != null) {
                Timer.this.listener.onFired(Timer.this, this.fired);
            }
        }
    }

    public interface TimerListener {
        void onFired(Timer timer, boolean fired);
    }

    private Timer(TimerListener timerListener) {
        this.listener = timerListener;
    }

    public Timer(TimerListener timerListener, long delay) {
        this(timerListener);
        this.delay = delay;
    }

    public final void start() {
        if (this.delay <= 0) {
            Logger.getLogger("LSMSDK").warning("Timer delay can't be less or equals zero");
            return;
        }
        // Cancelling first means a restart leaves only one pending tick for this timer.
        cancel();
        this.startTime = System.currentTimeMillis();
        this.tick.fired = false;
        // Seconds are converted to milliseconds; for example, a delay of 5 posts the tick after
        // 5000 ms.
        handler.postDelayed(this.tick, this.delay * 1000);
    }

    public final void cancel() {
        this.startTime = -1;
        handler.removeCallbacks(this.tick);
    }

    // Keeps the remaining seconds as the new delay and stops the timer
    public final void pause() {
        if (this.startTime != -1) {
            long elapsedMillis = System.currentTimeMillis() - this.startTime;
            // Elapsed time is truncated to whole seconds; for example, a delay of 10 with 3500 ms
            // elapsed leaves 10 - 3 = 7. A negative remainder leaves delay unchanged.
            int remaining = (int) (this.delay - (elapsedMillis / 1000));
            if (remaining >= 0) {
                this.delay = (long) remaining;
            }
            cancel();
        }
    }
}
