/*
 * Holds optional foreground and background polling settings and implements the Thrift struct
 * contract for them. IosLocationConfig nests two of these and calls into this class for copying,
 * equality, hashing, ordering and validation. A field is present exactly when its reference is
 * non-null, and every accessor, comparison and printer relies on that single rule. Serialization
 * goes through a scheme looked up by the protocol's scheme class. Java serialization reuses that
 * path with the compact protocol.
 */
package com.dalnelin.engine.configuration.v5_6_0;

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

import unnamed.IosLocationSettingsStandardSchemeFactory;
import unnamed.IosLocationSettingsTupleSchemeFactory;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.scheme.StandardScheme;

public class IosLocationSettings
    implements Serializable,
               Cloneable,
               Comparable,
               TBase {
  /**
   * Field ids 1 and 2 match the constants in IosLocationSettings$_Fields. Type code 12 marks both
   * fields as nested structs on the wire.
   */
  public static final TStruct STRUCT_DESC =
      new TStruct("IosLocationSettings");
  public static final TField FOREGROUND_SETTINGS_FIELD_DESC =
      new TField("foregroundSettings", (byte) 12, (short) 1);
  public static final TField BACKGROUND_SETTINGS_FIELD_DESC =
      new TField("backgroundSettings", (byte) 12, (short) 2);
  /**
   * Filled once in the static block and shared by every instance. Only the standard and tuple
   * scheme classes get an entry.
   */
  private static final Map<Class<?>, SchemeFactory>
      schemes = new HashMap<Class<?>, SchemeFactory>();

  /**
   * Null means absent. The setters store the caller's object itself, so later changes to that
   * object show through here. Only the copy constructor builds new instances.
   */
  public IosPollingSettings foregroundSettings; // optional
  public IosPollingSettings backgroundSettings; // optional

  private static final IosLocationSettings$_Fields optionals[] = {IosLocationSettings$_Fields.FOREGROUND_SETTINGS,
      IosLocationSettings$_Fields.BACKGROUND_SETTINGS};
  public static final Map<IosLocationSettings$_Fields, FieldMetaData> metaDataMap;

  static {
    schemes.put(StandardScheme.class, new IosLocationSettingsStandardSchemeFactory(null));
    schemes.put(TupleScheme.class, new IosLocationSettingsTupleSchemeFactory(null));
    // EnumMap iteration follows field-id order. Requirement code 2 marks both entries optional, so
    // neither field is required.
    Map<IosLocationSettings$_Fields, FieldMetaData> tmpMap = new EnumMap<IosLocationSettings$_Fields, FieldMetaData>(IosLocationSettings$_Fields.class);
    tmpMap.put(IosLocationSettings$_Fields.FOREGROUND_SETTINGS, new FieldMetaData("foregroundSettings", (byte) 2, 
        new StructMetaData((byte) 12, IosPollingSettings.class)));
    tmpMap.put(IosLocationSettings$_Fields.BACKGROUND_SETTINGS, new FieldMetaData("backgroundSettings", (byte) 2, 
        new StructMetaData((byte) 12, IosPollingSettings.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Publishing the read-only map lets Thrift's metadata lookups resolve this struct's fields
    // from its class.
    FieldMetaData.addStructMetaDataMap(IosLocationSettings.class, metaDataMap);
  }

  public IosLocationSettings() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public IosLocationSettings(IosLocationSettings other) {
    // Fields absent in other stay null here. Present ones are rebuilt with new IosPollingSettings
    // instances made from other's values. A null other fails at the first isSet call.
    if (other.isSetForegroundSettings()) {
      this.foregroundSettings = new IosPollingSettings(other.foregroundSettings);
    }
    if (other.isSetBackgroundSettings()) {
      this.backgroundSettings = new IosPollingSettings(other.backgroundSettings);
    }
  }

  @Override
  public IosLocationSettings deepCopy() {
    // IosLocationConfig's copy constructor reaches this class's copy constructor once for each
    // present nested settings value.
    return new IosLocationSettings(this);
  }

  @Override
  public void clear() {
    // After clearing, both fields are unset, the same state as after the no-arg constructor.
    this.foregroundSettings = null;
    this.backgroundSettings = null;
  }

  public IosPollingSettings getForegroundSettings() {
    return this.foregroundSettings;
  }

  public IosLocationSettings setForegroundSettings(IosPollingSettings foregroundSettings) {
    this.foregroundSettings = foregroundSettings;
    return this;
  }

  public void unsetForegroundSettings() {
    this.foregroundSettings = null;
  }

  /** Returns true if field foregroundSettings is set (has been assigned a value) and false otherwise */
  public boolean isSetForegroundSettings() {
    return this.foregroundSettings != null;
  }

  /**
   * Only false has an effect. A field cannot be marked set without giving it a value.
   */
  public void setForegroundSettingsIsSet(boolean value) {
    if (!value) {
      this.foregroundSettings = null;
    }
  }

  public IosPollingSettings getBackgroundSettings() {
    return this.backgroundSettings;
  }

  /**
   * Returns this so calls can be chained. Passing null leaves the field unset.
   */
  public IosLocationSettings setBackgroundSettings(IosPollingSettings backgroundSettings) {
    this.backgroundSettings = backgroundSettings;
    return this;
  }

  public void unsetBackgroundSettings() {
    this.backgroundSettings = null;
  }

  /** Returns true if field backgroundSettings is set (has been assigned a value) and false otherwise */
  public boolean isSetBackgroundSettings() {
    return this.backgroundSettings != null;
  }

  public void setBackgroundSettingsIsSet(boolean value) {
    if (!value) {
      this.backgroundSettings = null;
    }
  }

  /**
   * A null value unsets the field. A value of any other type than IosPollingSettings throws
   * ClassCastException at the cast.
   */
  public void setFieldValue(IosLocationSettings$_Fields field, Object value) {
    switch (field) {
    case FOREGROUND_SETTINGS:
      if (value == null) {
        unsetForegroundSettings();
      } else {
        setForegroundSettings((IosPollingSettings)value);
      }
      break;

    case BACKGROUND_SETTINGS:
      if (value == null) {
        unsetBackgroundSettings();
      } else {
        setBackgroundSettings((IosPollingSettings)value);
      }
      break;

    }
  }

  @Override
  public void setFieldValue(TFieldIdEnum field, Object value) {
    // The generic id is cast, so ids from another struct's field enum throw ClassCastException.
    setFieldValue((IosLocationSettings$_Fields) field, value);
  }

  /**
   * An unset field yields null. The IllegalStateException after the switch is reached only if no
   * case matches.
   */
  public Object getFieldValue(IosLocationSettings$_Fields field) {
    switch (field) {
    case FOREGROUND_SETTINGS:
      return getForegroundSettings();

    case BACKGROUND_SETTINGS:
      return getBackgroundSettings();

    }
    throw new IllegalStateException();
  }

  @Override
  public Object getFieldValue(TFieldIdEnum field) {
    return getFieldValue((IosLocationSettings$_Fields) field);
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(IosLocationSettings$_Fields field) {
    // A null field is rejected here with IllegalArgumentException, before the switch runs.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case FOREGROUND_SETTINGS:
      return isSetForegroundSettings();
    case BACKGROUND_SETTINGS:
      return isSetBackgroundSettings();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean isSet(TFieldIdEnum field) {
    return isSet((IosLocationSettings$_Fields) field);
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof IosLocationSettings)
      return this.equals((IosLocationSettings)that);
    return false;
  }

  /**
   * Each field must have the same presence on both sides. Only when both sides hold a value are
   * the values compared with equals. Two instances with both fields unset are equal.
   */
  public boolean equals(IosLocationSettings that) {
    if (that == null)
      return false;

    boolean this_present_foregroundSettings = true && this.isSetForegroundSettings();
    boolean that_present_foregroundSettings = true && that.isSetForegroundSettings();
    if (this_present_foregroundSettings || that_present_foregroundSettings) {
      if (!(this_present_foregroundSettings && that_present_foregroundSettings))
        return false;
      if (!this.foregroundSettings.equals(that.foregroundSettings))
        return false;
    }

    boolean this_present_backgroundSettings = true && this.isSetBackgroundSettings();
    boolean that_present_backgroundSettings = true && that.isSetBackgroundSettings();
    if (this_present_backgroundSettings || that_present_backgroundSettings) {
      if (!(this_present_backgroundSettings && that_present_backgroundSettings))
        return false;
      if (!this.backgroundSettings.equals(that.backgroundSettings))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Presence flags and present values are interleaved in one list. For example, with only
    // foregroundSettings set, the list is [true, foregroundSettings, false], so objects that are
    // equal produce equal hashes.
    List<Object> list = new ArrayList<Object>();

    boolean present_foregroundSettings = true && (isSetForegroundSettings());
    list.add(present_foregroundSettings);
    if (present_foregroundSettings)
      list.add(foregroundSettings);

    boolean present_backgroundSettings = true && (isSetBackgroundSettings());
    list.add(present_backgroundSettings);
    if (present_backgroundSettings)
      list.add(backgroundSettings);

    return list.hashCode();
  }

  public int compareTo(IosLocationSettings other) {
    // When runtime classes differ, ordering falls back to comparing class names.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order, and each field's presence is compared before its value.
    // Having only background settings sorts before having foreground settings, because false <
    // true on the first field decides the result.
    lastComparison = Boolean.valueOf(isSetForegroundSettings()).compareTo(other.isSetForegroundSettings());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetForegroundSettings()) {
      lastComparison = TBaseHelper.compareTo(this.foregroundSettings, other.foregroundSettings);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBackgroundSettings()).compareTo(other.isSetBackgroundSettings());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBackgroundSettings()) {
      lastComparison = TBaseHelper.compareTo(this.backgroundSettings, other.backgroundSettings);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public int compareTo(Object other) {
    // The Object overload casts, so any argument of another type throws ClassCastException.
    return compareTo((IosLocationSettings) other);
  }

  @Override
  public IosLocationSettings$_Fields fieldForId(int fieldId) {
    // Any id other than 1 or 2 yields null.
    return IosLocationSettings$_Fields.findByThriftId(fieldId);
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    // The scheme implementation fills this instance's fields from the protocol.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Only present fields appear. With both fields set, the output reads
    // "IosLocationSettings(foregroundSettings:…, backgroundSettings:…)", and with neither set it
    // reads "IosLocationSettings()".
    StringBuilder sb = new StringBuilder("IosLocationSettings(");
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
      if (!first) sb.append(", ");
      sb.append("backgroundSettings:");
      if (this.backgroundSettings == null) {
        sb.append("null");
      } else {
        sb.append(this.backgroundSettings);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Nothing here is required, so validation only descends into whichever polling settings are
   * present.
   */
  public void validate() throws TException {
    // check for sub-struct validity
    if (foregroundSettings != null) {
      foregroundSettings.validate();
    }
    if (backgroundSettings != null) {
      backgroundSettings.validate();
    }
  }

  /**
   * Default Java serialization is replaced by the Thrift compact encoding. A TException is
   * rethrown as an IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Reads back the compact encoding written by writeObject, so the two methods must stay on the
   * same protocol.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

}
