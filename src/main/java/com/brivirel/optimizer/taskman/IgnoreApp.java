/*
 * Row class for an ignored app, stored through Cupboard with _id as key and the package name as a
 * column; the app name lives in memory only. Equality and hash use the package name alone.
 */
package com.brivirel.optimizer.taskman;

import nl.qbusict.cupboard.annotation.Ignore;

public class IgnoreApp {
    private Long _id;
    private String mPackageName;
    /**
     * Excluded from the table, so a loaded row has a null name until setName is called.
     */
    @Ignore
    private String mAppName;

    public IgnoreApp() {
    }

    public IgnoreApp(String packageName) {
        mPackageName = packageName;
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

    public String getName() {
        return mAppName;
    }

    public void setName(String name) {
        mAppName = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IgnoreApp)) return false;
        String other = ((IgnoreApp) o).mPackageName;
        // Entries with the same package but different ids or names are equal, so they collapse
        // into one in a set.
        return mPackageName == null ? other == null : mPackageName.equals(other);
    }

    @Override
    public int hashCode() {
        return mPackageName != null ? mPackageName.hashCode() : 0;
    }
}
