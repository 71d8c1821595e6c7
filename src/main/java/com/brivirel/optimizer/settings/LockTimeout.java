/*
 * Lists the lock timeout choices, each with a stored code, a display label and a duration in
 * milliseconds; fromCode maps a stored code back to its choice.
 */
package com.brivirel.optimizer.settings;

import java.util.concurrent.TimeUnit;

public enum LockTimeout {
    ALWAYS(0, "Always", 0),
    MINUTES_5(1, "5 minutes", TimeUnit.MINUTES.toMillis(5)),
    MINUTES_15(2, "15 minutes", TimeUnit.MINUTES.toMillis(15)),
    MINUTES_30(3, "30 minutes", TimeUnit.MINUTES.toMillis(30)),
    HOUR_1(4, "1 hour", TimeUnit.HOURS.toMillis(1));

    public final int code;
    public final String label;
    public final long millis;

    LockTimeout(int code, String label, long millis) {
        this.code = code;
        this.label = label;
        this.millis = millis;
    }

    public static LockTimeout fromCode(int code) {
        for (LockTimeout timeout : values()) {
            if (timeout.code == code) {
                return timeout;
            }
        }
        // An unknown code, such as 9, yields ALWAYS, whose duration is 0.
        return ALWAYS;
    }
}
