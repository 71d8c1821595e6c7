package com.brivirel.optimizer;

import java.lang.reflect.Field;

/**
 * ButterKnife's click debouncer is one static flag that a runnable posted to the main looper turns
 * back on; a test that ends, or a looper reset, before that runs leaves every later click ignored.
 */
public final class ClickDebounce {
    public static void reset() throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
