/*
 * Row model for the installed-apps table whose identity is the package name alone.
 */
package com.brivirel.optimizer.appmanager;

public class AppItem {
    /**
     * Null until AppScanner copies the id of a stored row into it.
     */
    public Long _id;
    private String mPackageName;
    private String mAppName;
    private boolean mIsSystem;

    public AppItem() {
    }

    public AppItem(String packageName, String appName, boolean isSystem) {
        mPackageName = packageName;
        mAppName = appName;
        mIsSystem = isSystem;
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

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public boolean isSystem() {
        return mIsSystem;
    }

    /**
     * Equality ignores id, label and system flag, so AppScanner.update can find a stored row with
     * indexOf; two null package names count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppItem)) return false;
        String other = ((AppItem) o).mPackageName;
        return mPackageName == null ? other == null : mPackageName.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares; a null package name gives 0.
        return mPackageName != null ? mPackageName.hashCode() : 0;
    }
}
