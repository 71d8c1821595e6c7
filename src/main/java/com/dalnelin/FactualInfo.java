/*
 * Wraps a single info string so it can travel in an Android parcel. writeToParcel and the private
 * constructor each handle just that one string, and toString returns the raw value, which may be
 * null.
 */
package com.dalnelin;

import android.os.Parcel;
import android.os.Parcelable;

public class FactualInfo implements Parcelable {

    public static final Creator CREATOR = new Creator<FactualInfo>() {
        public FactualInfo createFromParcel(Parcel parcel) {
            return new FactualInfo(parcel);
        }

        public FactualInfo[] newArray(int size) {
            return new FactualInfo[size];
        }
    };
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
        return getInfo();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.info);
    }
}
