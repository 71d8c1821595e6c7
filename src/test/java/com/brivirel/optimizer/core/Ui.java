package com.brivirel.optimizer.core;

/**
 * ButterKnife's click debouncer re-enables itself with a runnable posted to the main looper; a
 * looper reset between tests drops that runnable, so the shared flag is set back here.
 */
final class Ui {
    static void enableClicks() throws Exception {
        com.brivirel.optimizer.ClickDebounce.reset();
    }
}
