/*
 * Per-app setting that records whether notifications from a package are silenced. mAppName is
 * marked @Ignore for Cupboard, so it lives only in memory and must be filled in again after
 * loading, while _id, mSilent and mPackageName are persisted.
 */
package com.brivirel.optimizer.model;

import android.annotation.TargetApi;
import android.os.Build;

import nl.qbusict.cupboard.annotation.Ignore;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationEmitter {
    private Long _id;
    private boolean mSilent;
    private String mPackageName;

    @Ignore
    private String mAppName;

    public NotificationEmitter() {
    }

    public NotificationEmitter(String packageName, boolean silent) {
        mPackageName = packageName;
        mSilent = silent;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public boolean isSilent() {
        return mSilent;
    }

    public void setSilent(boolean silent) {
        mSilent = silent;
    }

    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        _id = id;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NotificationEmitter)) return false;

        NotificationEmitter that = (NotificationEmitter) o;

        // Identity rests on the package name alone, so two emitters with different silent flags
        // are equal. mPackageName must be non-null before equals or hashCode is called.
        return mPackageName.equals(that.mPackageName);
    }

    @Override
    public int hashCode() {
        return mPackageName.hashCode();
    }

    public void toggleSilent() {
        mSilent = !mSilent;
    }
}
