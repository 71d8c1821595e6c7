/*
 * Turns a package broadcast intent into a Parcelable record of a change code and a package name.
 * fromIntent maps the action to a code (0 added, 1 removed or anything else, 2 replaced) and reads
 * the name from the data URI. writeToParcel and the Parcel constructor carry the same two fields
 * so the event can be rebuilt through CREATOR.
 */
package com.brivirel.optimizer.eventbus;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class PackageChangedEvent implements Parcelable {

    public static final String ACTION_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
    public static final String ACTION_PACKAGE_FULLY_REMOVED = "android.intent.action.PACKAGE_FULLY_REMOVED";
    public static final String ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
    public static final String ACTION_PACKAGE_REPLACED = "android.intent.action.PACKAGE_REPLACED";

    public int changeType;
    public String packageName;

    private PackageChangedEvent(int changeType, String packageName) {
        this.changeType = changeType;
        this.packageName = packageName;
    }

    /**
     * Needs an intent with a non-null action and data URI; a null action makes the string switch
     * throw NullPointerException, as does a null getData().
     */
    public static PackageChangedEvent fromIntent(Intent intent) {
        int changeType;
        String action = intent.getAction();
        // For a data URI such as package:com.example.app the scheme-specific part is
        // com.example.app.
        String str = intent.getData().getSchemeSpecificPart();
        switch (action) {
            case ACTION_PACKAGE_ADDED:
                changeType = 0;
                break;
            case ACTION_PACKAGE_REPLACED:
                changeType = 2;
                break;
            case ACTION_PACKAGE_REMOVED:
            case ACTION_PACKAGE_FULLY_REMOVED:
            // Both removal actions and any unlisted action fall through to code 1.
            default:
                changeType = 1;
                break;
        }
        return new PackageChangedEvent(changeType, str);
    }

    @Override
    public String toString() {
        return "PackageChangedEvent{mChangeType=" + changeType + ", mPackageName=\'" + packageName + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the constructor's reads: the int first, then the string.
        dest.writeInt(changeType);
        dest.writeString(packageName);
    }

    protected PackageChangedEvent(Parcel in) {
        int t = in.readInt();
        // Clamps the read code into 0..2: 5 becomes 2, -3 becomes 0, and only 1 stays 1.
        t = t > 1 ? 2 : t <= 0 ? 0 : 1;
        changeType = t;
        packageName = in.readString();
    }

    public static final Parcelable.Creator<PackageChangedEvent> CREATOR = new Parcelable.Creator<PackageChangedEvent>() {
        @Override
        public PackageChangedEvent createFromParcel(Parcel source) {
            return new PackageChangedEvent(source);
        }

        @Override
        public PackageChangedEvent[] newArray(int size) {
            return new PackageChangedEvent[size];
        }
    };
}
