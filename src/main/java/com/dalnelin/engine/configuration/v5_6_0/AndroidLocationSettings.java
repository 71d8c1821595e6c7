/*
 * Holds a Thrift struct with two optional nested polling-settings values, one for foreground and
 * one for background; a field counts as present exactly when its reference is non-null.
 * Serialization goes through read and write, which pick a scheme factory registered in the static
 * block by the protocol's scheme class. Java serialization is routed through the same path using
 * the compact protocol. Copying, equality, hashing, ordering and toString all consult the isSet
 * methods first, so an unset field and a null field behave the same everywhere. Field ids and
 * names come from the companion _Fields enum.
 */
package com.dalnelin.engine.configuration.v5_6_0;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;

import unnamed.AndroidLocationSettingsStandardSchemeFactory;
import unnamed.AndroidLocationSettingsTupleSchemeFactory;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.TupleScheme;

public class AndroidLocationSettings implements Serializable, Cloneable, Comparable, TBase {
    public static final TStruct STRUCT_DESC = new TStruct("AndroidLocationSettings");
    /**
     * Type byte 12 is Thrift's struct type; ids 1 and 2 match the _Fields constants and are what
     * is written on the wire.
     */
    public static final TField FOREGROUND_SETTINGS_FIELD_DESC = new TField("foregroundSettings", (byte) 12, (short) 1);
    public static final TField BACKGROUND_SETTINGS_FIELD_DESC = new TField("backgroundSettings", (byte) 12, (short) 2);
    /**
     * Keyed by scheme class so that read and write can choose the standard or tuple encoding from
     * whatever protocol they are given.
     */
    private static final Map<Class<?>, SchemeFactory> schemes = new HashMap<>();
    public static final Map<AndroidLocationSettings$_Fields, FieldMetaData> metaDataMap;
    private static final AndroidLocationSettings$_Fields[] optionals;
    public AndroidPollingSettings backgroundSettings;
    public AndroidPollingSettings foregroundSettings;

    static {
        // Exactly two scheme classes are registered here, and read and write can look up only
        // these two.
        schemes.put(StandardScheme.class, new AndroidLocationSettingsStandardSchemeFactory(null));
        schemes.put(TupleScheme.class, new AndroidLocationSettingsTupleSchemeFactory(null));
        AndroidLocationSettings$_Fields[] _fieldsArr = new AndroidLocationSettings$_Fields[2];
        _fieldsArr[0] = AndroidLocationSettings$_Fields.FOREGROUND_SETTINGS;
        _fieldsArr[1] = AndroidLocationSettings$_Fields.BACKGROUND_SETTINGS;
        // Lists both fields, because each one is declared optional in the metadata below.
        optionals = _fieldsArr;
        Map<AndroidLocationSettings$_Fields, FieldMetaData> tmpMap = new EnumMap<>(AndroidLocationSettings$_Fields.class);
        // Requirement byte 2 marks the field as optional in Thrift metadata; the finished map is
        // registered globally so generic Thrift tooling can look up this struct's fields.
        tmpMap.put(AndroidLocationSettings$_Fields.FOREGROUND_SETTINGS, new FieldMetaData("foregroundSettings", (byte) 2, new StructMetaData((byte) 12, AndroidPollingSettings.class)));
        tmpMap.put(AndroidLocationSettings$_Fields.BACKGROUND_SETTINGS, new FieldMetaData("backgroundSettings", (byte) 2, new StructMetaData((byte) 12, AndroidPollingSettings.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(AndroidLocationSettings.class, metaDataMap);
    }

    public AndroidLocationSettings() {
    }

    /**
     * Makes a deep copy: each present nested value is rebuilt through its own copy constructor, so
     * later edits to other don't show through, and unset fields stay null. Passing null throws a
     * NullPointerException.
     */
    public AndroidLocationSettings(AndroidLocationSettings other) {
        if (other.isSetForegroundSettings()) {
            this.foregroundSettings = new AndroidPollingSettings(other.foregroundSettings);
        }
        if (other.isSetBackgroundSettings()) {
            this.backgroundSettings = new AndroidPollingSettings(other.backgroundSettings);
        }
    }

    @Override
    public AndroidLocationSettings deepCopy() {
        return new AndroidLocationSettings(this);
    }

    @Override
    public void clear() {
        this.foregroundSettings = null;
        this.backgroundSettings = null;
    }

    public AndroidPollingSettings getForegroundSettings() {
        return this.foregroundSettings;
    }

    public AndroidLocationSettings setForegroundSettings(AndroidPollingSettings foregroundSettings) {
        this.foregroundSettings = foregroundSettings;
        return this;
    }

    public void unsetForegroundSettings() {
        this.foregroundSettings = null;
    }

    public boolean isSetForegroundSettings() {
        return this.foregroundSettings != null;
    }

    /**
     * Presence is the non-null reference itself, so passing true changes nothing and only false
     * clears the value.
     */
    public void setForegroundSettingsIsSet(boolean value) {
        if (!value) {
            this.foregroundSettings = null;
        }
    }

    public AndroidPollingSettings getBackgroundSettings() {
        return this.backgroundSettings;
    }

    public AndroidLocationSettings setBackgroundSettings(AndroidPollingSettings backgroundSettings) {
        this.backgroundSettings = backgroundSettings;
        return this;
    }

    public void unsetBackgroundSettings() {
        this.backgroundSettings = null;
    }

    public boolean isSetBackgroundSettings() {
        return this.backgroundSettings != null;
    }

    public void setBackgroundSettingsIsSet(boolean value) {
        if (!value) {
            this.backgroundSettings = null;
        }
    }

    /**
     * A null value unsets the field, while a non-null value of another type fails with a
     * ClassCastException at the cast.
     */
    public void setFieldValue(AndroidLocationSettings$_Fields field, Object value) {
        switch (field) {
            case FOREGROUND_SETTINGS:
                if (value == null) {
                    unsetForegroundSettings();
                    return;
                } else {
                    setForegroundSettings((AndroidPollingSettings) value);
                    return;
                }
            case BACKGROUND_SETTINGS:
                if (value == null) {
                    unsetBackgroundSettings();
                    return;
                } else {
                    setBackgroundSettings((AndroidPollingSettings) value);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void setFieldValue(TFieldIdEnum field, Object value) {
        setFieldValue((AndroidLocationSettings$_Fields) field, value);
    }

    public Object getFieldValue(AndroidLocationSettings$_Fields field) {
        // A null field throws a NullPointerException here when the switch runs, unlike isSet,
        // which checks for null first.
        switch (field) {
            case FOREGROUND_SETTINGS:
                return getForegroundSettings();
            case BACKGROUND_SETTINGS:
                return getBackgroundSettings();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public Object getFieldValue(TFieldIdEnum field) {
        return getFieldValue((AndroidLocationSettings$_Fields) field);
    }

    public boolean isSet(AndroidLocationSettings$_Fields field) {
        // Checked up front because switching on a null enum would otherwise throw a
        // NullPointerException.
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case FOREGROUND_SETTINGS:
                return isSetForegroundSettings();
            case BACKGROUND_SETTINGS:
                return isSetBackgroundSettings();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean isSet(TFieldIdEnum field) {
        return isSet((AndroidLocationSettings$_Fields) field);
    }

    @Override // java.lang.Object
    public boolean equals(Object that) {
        if (that == null || !(that instanceof AndroidLocationSettings)) {
            return false;
        }
        return equals((AndroidLocationSettings) that);
    }

    /**
     * Two instances are equal when each field is either absent in both or present in both with
     * equal nested values. For example, two empty instances are equal, but one with only
     * foreground set never equals an empty one.
     */
    public boolean equals(AndroidLocationSettings that) {
        if (that == null) {
            return false;
        }
        boolean this_present_foregroundSettings = isSetForegroundSettings();
        boolean that_present_foregroundSettings = that.isSetForegroundSettings();
        // Returns false when exactly one side has the field, or when both have it but the nested
        // values differ; if both lack it, the check moves on to background.
        if ((this_present_foregroundSettings || that_present_foregroundSettings) && (!this_present_foregroundSettings || !that_present_foregroundSettings || !this.foregroundSettings.equals(that.foregroundSettings))) {
            return false;
        }
        boolean this_present_backgroundSettings = isSetBackgroundSettings();
        boolean that_present_backgroundSettings = that.isSetBackgroundSettings();
        if (this_present_backgroundSettings || that_present_backgroundSettings) {
            return this_present_backgroundSettings && that_present_backgroundSettings && this.backgroundSettings.equals(that.backgroundSettings);
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Adds a presence flag before each present value so the hash follows the same presence
        // rules as equals. With both fields unset the list is [false, false], and its hash is
        // 31*(31*1+1237)+1237 = 40545.
        List<Object> list = new ArrayList<>();
        boolean present_foregroundSettings = isSetForegroundSettings();
        list.add(Boolean.valueOf(present_foregroundSettings));
        if (present_foregroundSettings) {
            list.add(this.foregroundSettings);
        }
        boolean present_backgroundSettings = isSetBackgroundSettings();
        list.add(Boolean.valueOf(present_backgroundSettings));
        if (present_backgroundSettings) {
            list.add(this.backgroundSettings);
        }
        return list.hashCode();
    }

    @Override // java.lang.Comparable
    public int compareTo(Object other) {
        return compareTo((AndroidLocationSettings) other);
    }

    /**
     * Compares field by field in id order, foreground first. An unset field sorts before a set one
     * because false compares below true, and set values are compared through TBaseHelper; the
     * first nonzero result wins. Objects of different runtime classes are ordered by class name
     * instead.
     */
    public int compareTo(AndroidLocationSettings other) {
        if (getClass().equals(other.getClass())) {
            int lastComparison2 = Boolean.valueOf(isSetForegroundSettings()).compareTo(Boolean.valueOf(other.isSetForegroundSettings()));
            if (lastComparison2 == 0) {
                if (isSetForegroundSettings()) {
                    lastComparison2 = TBaseHelper.compareTo(this.foregroundSettings, other.foregroundSettings);
                    if (lastComparison2 != 0) {
                        return lastComparison2;
                    }
                }
                lastComparison2 = Boolean.valueOf(isSetBackgroundSettings()).compareTo(Boolean.valueOf(other.isSetBackgroundSettings()));
                if (lastComparison2 == 0) {
                    if (isSetBackgroundSettings()) {
                        lastComparison2 = TBaseHelper.compareTo(this.backgroundSettings, other.backgroundSettings);
                        if (lastComparison2 != 0) {
                            return lastComparison2;
                        }
                    }
                    return 0;
                }
                return lastComparison2;
            }
            return lastComparison2;
        }
        int lastComparison3 = getClass().getName().compareTo(other.getClass().getName());
        return lastComparison3;
    }

    @Override
    public AndroidLocationSettings$_Fields fieldForId(int fieldId) {
        // Unknown ids give null rather than an exception, so readers can skip fields they don't
        // recognise.
        return AndroidLocationSettings$_Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // The protocol's scheme class picks the factory registered in the static block, and the
        // chosen scheme fills this instance's fields in place.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints only present fields, adding a comma only when foreground was printed first; with
        // foreground unset the output is AndroidLocationSettings(backgroundSettings:...).
        StringBuilder sb = new StringBuilder("AndroidLocationSettings(");
        boolean first = true;
        if (isSetForegroundSettings()) {
            sb.append("foregroundSettings:");
            if (this.foregroundSettings == null) {
                sb.append("null");
            } else {
                sb.append(this.foregroundSettings);
            }
            first = false;
        }
        if (isSetBackgroundSettings()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("backgroundSettings:");
            if (this.backgroundSettings == null) {
                sb.append("null");
            } else {
                sb.append(this.backgroundSettings);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Neither field is required here, so checking is handed to whichever nested values are
     * present.
     */
    public void validate() throws TException {
        if (this.foregroundSettings != null) {
            this.foregroundSettings.validate();
        }
        if (this.backgroundSettings != null) {
            this.backgroundSettings.validate();
        }
    }

    /**
     * Java serialization writes the Thrift compact encoding instead of the default field
     * serialization, and wraps Thrift failures as IOException to fit the Serializable contract.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Mirrors writeObject, so only a stream written by it can be read back here.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }
}
