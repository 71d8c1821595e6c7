/*
 * Size and storage details of one user-installed app, filled in by AppScanner.loadAppSizes.
 */
package com.brivirel.optimizer.appmanager;

public class AppItem2 {
    public String appName;
    public String packageName;
    /**
     * Length in bytes of the APK file, or 0 when AppScanner finds no source path.
     */
    public long codeSize;
    public boolean onExternalStorage;
    public boolean externalStorageFlag;
    public boolean checked;
    public boolean selected;

    public AppItem2(String appName, boolean externalStorageFlag, String packageName) {
        this.appName = appName;
        this.externalStorageFlag = externalStorageFlag;
        this.packageName = packageName;
    }

    /**
     * Equality and hashing use only packageName, and two null package names are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppItem2)) return false;
        String other = ((AppItem2) o).packageName;
        return packageName == null ? other == null : packageName.equals(other);
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }
}
