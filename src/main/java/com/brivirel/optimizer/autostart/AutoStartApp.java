/*
 * Holds one app's autostart record: its package name, whether it starts at boot or on other
 * broadcasts, the disabled and locked flags, and a database id. Equality and hashing use only the
 * package name, so list lookups with indexOf or contains find any record for the same package
 * whatever its other fields. The app name is marked @Ignore for Cupboard's reflective mapping.
 */
package com.brivirel.optimizer.autostart;

import nl.qbusict.cupboard.annotation.Ignore;

public class AutoStartApp {

    /**
     * Stays null on objects built by these constructors until setId is called.
     */
    private Long _id;

    private String mPackageName;
    private boolean mStartsInBackground;
    private boolean mStartsInBoot;
    private boolean mDisabled;
    private boolean mLocked;

    @Ignore
    private String mAppName;

    /**
     * Used by the mapper's fromCursor, which then fills every field through the setters.
     */
    public AutoStartApp() {
    }

    /**
     * Disabled and locked start as false, the boolean default.
     */
    public AutoStartApp(String packageName, boolean startsInBackground, boolean startsInBoot) {
        mPackageName = packageName;
        mStartsInBackground = startsInBackground;
        mStartsInBoot = startsInBoot;
    }

    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        _id = id;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public boolean isStartsInBackground() {
        return mStartsInBackground;
    }

    public void setStartsInBackground(boolean startsInBackground) {
        mStartsInBackground = startsInBackground;
    }

    public boolean isStartsInBoot() {
        return mStartsInBoot;
    }

    public void setStartsInBoot(boolean startsInBoot) {
        mStartsInBoot = startsInBoot;
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    public void setDisabled(boolean disabled) {
        mDisabled = disabled;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    /**
     * Flips the flag, so two calls restore the earlier state.
     */
    public void toggleDisable() {
        mDisabled = !mDisabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AutoStartApp app = (AutoStartApp) o;

        // Records with the same package name are equal even if id or flags differ; this object's
        // package name must be set before comparing.
        return mPackageName.equals(app.mPackageName);

    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals compares, so equal records hash alike.
        return mPackageName.hashCode();
    }
}
