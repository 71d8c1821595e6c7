package com.brivirel.optimizer.core;

import java.lang.reflect.Field;

/**
 * ButterKnife's click debouncer re-enables itself with a runnable posted to the main looper; a
 * looper reset between tests drops that runnable, so the shared flag is set back here.
 */
final class Ui {
    static void enableClicks() throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
