package com.brivirel.optimizer.notify;

import android.view.View;

final class Clicks {
    /**
     * ButterKnife's debouncer is one static flag that a runnable posted to the main looper turns
     * back on; a test that ended before that ran would leave the next test's clicks ignored.
     */
    static void click(View view) throws Exception {
        com.brivirel.optimizer.ClickDebounce.reset();
        view.performClick();
    }
}
