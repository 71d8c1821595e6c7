package com.dalnelin;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelableCreator;

/**
 * Wraps a single string, parceled as one string.
 */
public class FactualInfo implements Parcelable {

    public static final Creator CREATOR = new ParcelableCreator(FactualInfo.class);
    private String info;

    private FactualInfo(Parcel parcel) {
        this.info = parcel.readString();
    }

    public FactualInfo(String info) {
        this.info = info;
    }

    public int describeContents() {
        return 0;
    }

    public String getInfo() {
        return this.info;
    }

    public String toString() {
        // Returns the raw info, which may be null.
        return getInfo();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.info);
    }
}
