/*
 * Carries configuration metadata: a timestamp, two buffer sizes in kilobytes, a version string and
 * an optional FactualGarageRelease. It can be sent through an Android parcel or rendered as JSON,
 * with the release's own JSON nested inside when one is present. Parcel writes and reads follow
 * one fixed order: timestamp, send size, max size, release, version. toString reuses toJson, so
 * both produce the same keys.
 */
package com.dalnelin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FactualConfigMetadata implements Parcelable {

    public static final Creator CREATOR = new Creator<FactualConfigMetadata>() {
        public FactualConfigMetadata createFromParcel(Parcel parcel) {
            return new FactualConfigMetadata(parcel);
        }

        public FactualConfigMetadata[] newArray(int size) {
            return new FactualConfigMetadata[size];
        }
    };
    public static final String GARAGE_RELEASE_KEY = "garage_release";
    public static final String MAX_BUFFER_SIZE_KEY = "max_buffer_size_kb";
    public static final String SEND_BUFFER_SIZE_KEY = "send_buffer_size_kb";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String VERSION_KEY = "version";
    /**
     * May be null: the four-argument constructor leaves it null, and toJson then omits the
     * garage_release key.
     */
    private FactualGarageRelease garageRelease;
    private int maxBufferSizeKb;
    private int sendBufferSizeKb;
    private Date timestamp;
    private String version;

    /**
     * Mirrors the writeToParcel order exactly. The Date comes back through Java serialization, and
     * the release is read with its own class loader so that its CREATOR can be found.
     */
    private FactualConfigMetadata(Parcel parcel) {
        this.timestamp = (Date) parcel.readSerializable();
        this.sendBufferSizeKb = parcel.readInt();
        this.maxBufferSizeKb = parcel.readInt();
        this.garageRelease = (FactualGarageRelease) parcel.readParcelable(FactualGarageRelease.class.getClassLoader());
        this.version = parcel.readString();
    }

    public FactualConfigMetadata(Date timestamp, int sendBufferSizeKb, int maxBufferSizeKb, String version) {
        this(timestamp, sendBufferSizeKb, maxBufferSizeKb, version, null);
    }

    public FactualConfigMetadata(Date timestamp, int sendBufferSizeKb, int maxBufferSizeKb, String version, FactualGarageRelease garageRelease) {
        this.timestamp = timestamp;
        this.sendBufferSizeKb = sendBufferSizeKb;
        this.maxBufferSizeKb = maxBufferSizeKb;
        this.version = version;
        this.garageRelease = garageRelease;
    }

    public int describeContents() {
        return 0;
    }

    public FactualGarageRelease getGarageRelease() {
        return this.garageRelease;
    }

    public int getMaxBufferSizeKb() {
        return this.maxBufferSizeKb;
    }

    public int getSendBufferSizeKb() {
        return this.sendBufferSizeKb;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * timestamp must be non-null here, because toString is called on it directly. The Date is
     * stored as its default string form rather than as milliseconds.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonInfo = new JSONObject().put(TIMESTAMP_KEY, this.timestamp.toString()).put(SEND_BUFFER_SIZE_KEY, this.sendBufferSizeKb).put(MAX_BUFFER_SIZE_KEY, this.maxBufferSizeKb).put(VERSION_KEY, this.version);
        if (this.garageRelease != null) {
            jsonInfo.put(GARAGE_RELEASE_KEY, this.garageRelease.toJson());
        }
        return jsonInfo;
    }

    /**
     * Returns null instead of passing on a JSONException from toJson, so callers that log or
     * compare this value must handle null.
     */
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(this.timestamp);
        parcel.writeInt(this.sendBufferSizeKb);
        parcel.writeInt(this.maxBufferSizeKb);
        // writeParcelable handles a null release by writing a null marker, which readParcelable
        // turns back into null on the reading side.
        parcel.writeParcelable(this.garageRelease, flags);
        parcel.writeString(this.version);
    }
}
