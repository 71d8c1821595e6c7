/*
 * Groups a release id with a raw list of FactualCircumstance objects for parcelling and JSON
 * output. Parcelling writes the id and then the list, and the private constructor reads them back
 * in that order into a fresh ArrayList. toJson and toString build on circumstancesToJson, which
 * converts each element through its own toJson.
 */
package com.dalnelin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FactualGarageRelease implements Parcelable {

    public static final String CIRCUMSTANCES_KEY = "circumstances";
    public static Creator CREATOR = new Creator<FactualGarageRelease>() {
        public FactualGarageRelease createFromParcel(Parcel parcel) {
            return new FactualGarageRelease(parcel);
        }

        public FactualGarageRelease[] newArray(int size) {
            return new FactualGarageRelease[size];
        }
    };
    public static final String GARAGE_RELEASE_ID_KEY = "garage_release_id";
    private String id;
    /**
     * Raw List. Every element is cast to FactualCircumstance during serialization, so any other
     * element type causes a ClassCastException in toJson.
     */
    private List circumstances;

    private FactualGarageRelease(Parcel parcel) {
        this.id = parcel.readString();
        this.circumstances = new ArrayList();
        parcel.readList(this.circumstances, FactualCircumstance.class.getClassLoader());
    }

    public FactualGarageRelease(String id, List circumstances) {
        this.id = id;
        this.circumstances = circumstances;
    }

    /**
     * Keeps list order, so element i of the list becomes index i of the array. For example, a
     * two-element list yields a two-element array in the same order.
     */
    private JSONArray circumstancesToJson() throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < this.circumstances.size(); i++) {
            list.put(((FactualCircumstance) this.circumstances.get(i)).toJson());
        }
        return list;
    }

    public int describeContents() {
        return 0;
    }

    public List getCircumstances() {
        return this.circumstances;
    }

    public String getId() {
        return this.id;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonRelease = new JSONObject().put(GARAGE_RELEASE_ID_KEY, this.id);
        // A null list leaves out the circumstances key entirely, while an empty list produces an
        // empty array.
        if (this.circumstances != null) {
            jsonRelease.put(CIRCUMSTANCES_KEY, circumstancesToJson());
        }
        return jsonRelease;
    }

    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeList(this.circumstances);
    }
}
