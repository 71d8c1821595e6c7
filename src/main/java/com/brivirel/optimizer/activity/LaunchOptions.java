/*
 * Holds one process-wide flag, set by the launcher from its intent and read through
 * shouldOpenAdvancedMode. It stays as set until overwritten or until the process ends.
 */
package com.brivirel.optimizer.activity;

public final class LaunchOptions {
    private static final LaunchOptions INSTANCE = new LaunchOptions();

    private boolean openAdvancedMode;

    public static LaunchOptions getInstance() {
        return INSTANCE;
    }

    public boolean shouldOpenAdvancedMode() {
        return openAdvancedMode;
    }

    public void setOpenAdvancedMode(boolean openAdvancedMode) {
        this.openAdvancedMode = openAdvancedMode;
    }
}
