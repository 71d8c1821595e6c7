/*
 * Holds one circumstance as four strings (id, expression, action id, name) and moves it either
 * across Android parcels or into a JSONObject. The parcel constructor must read fields in the same
 * order that writeToParcel writes them: circumstanceId, expression, actionId, name.
 * FactualGarageRelease keeps lists of these and serializes each one through toJson.
 */
package com.dalnelin;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class FactualCircumstance implements Parcelable {

    public static final String ACTION_ID = "action_id";
    public static final String CIRCUMSTANCE_ID = "circumstance_id";
    /**
     * Name that the three-argument constructor fills in when the caller gives none.
     */
    public static final String DEFAULT_CIRCUMSTANCE_NAME = "NOT_PROVIDED_BY_USER";
    /**
     * Rebuilds instances from a parcel through the private constructor, which FactualGarageRelease
     * relies on when it reads its circumstance list back.
     */
    public static Creator CREATOR = new Creator<FactualCircumstance>() {
        public FactualCircumstance createFromParcel(Parcel parcel) {
            return new FactualCircumstance(parcel);
        }

        public FactualCircumstance[] newArray(int size) {
            return new FactualCircumstance[size];
        }
    };
    public static final String EXPRESSION = "expression";
    public static final String NAME = "name";
    private String actionId;
    private String circumstanceId;
    private String expression;
    private String name;

    /**
     * Reads in exactly the order writeToParcel writes. Because all four fields are strings,
     * swapping two reads would not fail; it would silently put, for example, the expression into
     * circumstanceId.
     */
    private FactualCircumstance(Parcel parcel) {
        this.circumstanceId = parcel.readString();
        this.expression = parcel.readString();
        this.actionId = parcel.readString();
        this.name = parcel.readString();
    }

    public FactualCircumstance(String circumstanceId, String expression, String actionId) {
        this(circumstanceId, expression, actionId, DEFAULT_CIRCUMSTANCE_NAME);
    }

    public FactualCircumstance(String circumstanceId, String expression, String actionId, String circumstanceName) {
        this.circumstanceId = circumstanceId;
        this.expression = expression;
        this.actionId = actionId;
        this.name = circumstanceName;
    }

    public int describeContents() {
        return 0;
    }

    public String getActionId() {
        return this.actionId;
    }

    public String getCircumstanceId() {
        return this.circumstanceId;
    }

    public String getExpression() {
        return this.expression;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Chained puts build one object with circumstance_id, expression, action_id and name keys.
     * FactualGarageRelease.circumstancesToJson collects these objects into its circumstances
     * array.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put(CIRCUMSTANCE_ID, this.circumstanceId).put(EXPRESSION, this.expression).put(ACTION_ID, this.actionId).put(NAME, this.name);
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.circumstanceId);
        parcel.writeString(this.expression);
        parcel.writeString(this.actionId);
        parcel.writeString(this.name);
    }
}
