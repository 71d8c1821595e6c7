/*
 * Holds the parsed ad config and passes it between Android components as a Parcelable:
 * writeToParcel writes the timeout, the coefficient, the tier count and then each tier's price and
 * two keys, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.brivirel.ads.advertiser.amvsinter.configloader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * The AmVsInter ad config as the server sends it: the interstitial load timeout in seconds, the
 * factor applied to the am3 price, and the interstitial price tiers.
 */
public class Config implements Parcelable {

    public int interWaitTimeout;
    public float am3gCoef;
    /**
     * Starts as an empty array so writeToParcel and toString work before any tiers are set; a null
     * here would fail at ads.length.
     */
    public Ad[] ads = new Ad[0];

    public static class Ad {
        public double price;
        public String phoneKey;
        public String tabletKey;

        @Override
        public String toString() {
            return "Ad{price=" + price + ", phoneKey=" + phoneKey + ", tabletKey=" + tabletKey + "}";
        }
    }

    public Config() {
    }

    protected Config(Parcel in) {
        interWaitTimeout = in.readInt();
        am3gCoef = in.readFloat();
        // The count written by writeToParcel sizes the array; every read must match the write
        // order, or later fields get another field's bytes.
        ads = new Ad[in.readInt()];
        for (int i = 0; i < ads.length; i++) {
            ads[i] = new Ad();
            ads[i].price = in.readDouble();
            ads[i].phoneKey = in.readString();
            ads[i].tabletKey = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(interWaitTimeout);
        dest.writeFloat(am3gCoef);
        dest.writeInt(ads.length);
        for (Ad ad : ads) {
            dest.writeDouble(ad.price);
            dest.writeString(ad.phoneKey);
            dest.writeString(ad.tabletKey);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    @Override
    public String toString() {
        return "Config{interWaitTimeout=" + interWaitTimeout + ", am3gCoef=" + am3gCoef + ", ads=" + Arrays.toString(ads) + "}";
    }
}
