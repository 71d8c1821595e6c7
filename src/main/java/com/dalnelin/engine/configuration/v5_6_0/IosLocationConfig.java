/*
 * Holds two optional nested location-settings values and fits them to Apache Thrift's struct
 * contract. A field counts as set exactly when its reference is non-null, and every method relies
 * on that rule: the setters, unset methods, generic field accessors, equals, hashCode, compareTo
 * and toString. Reading and writing go to a scheme that is chosen by the protocol's scheme class.
 * Java serialization is sent through the same write and read methods using the compact protocol.
 * The static block fills the scheme table and the metadata before any instance can be serialized.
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

import unnamed.IosLocationConfigStandardSchemeFactory;
import unnamed.IosLocationConfigTupleSchemeFactory;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.scheme.StandardScheme;

public class IosLocationConfig
    implements Serializable,
               Cloneable,
               Comparable,
               TBase {
  /**
   * The schemes emit these descriptors on the wire. Field ids 1 and 2 match
   * IosLocationConfig$_Fields, and type code 12 is Thrift's struct type, because both fields are
   * nested structs.
   */
  public static final TStruct STRUCT_DESC =
      new TStruct("IosLocationConfig");
  public static final TField ENGINE_SETTINGS_FIELD_DESC =
      new TField("engineSettings", (byte) 12, (short) 1);
  public static final TField OG_SETTINGS_FIELD_DESC =
      new TField("ogSettings", (byte) 12, (short) 2);
  /**
   * Keyed by scheme class. read and write index this map with the protocol's getScheme(), so only
   * protocols that report StandardScheme or TupleScheme find a factory.
   */
  private static final Map<Class<?>, SchemeFactory>
      schemes = new HashMap<Class<?>, SchemeFactory>();

  /**
   * Null means unset. There is no separate isset bit, so assigning null directly has the same
   * effect as calling the unset method.
   */
  public IosLocationSettings engineSettings; // optional
  public IosLocationSettings ogSettings; // optional

  private static final IosLocationConfig$_Fields optionals[] = {IosLocationConfig$_Fields.ENGINE_SETTINGS,
      IosLocationConfig$_Fields.OG_SETTINGS};
  public static final Map<IosLocationConfig$_Fields, FieldMetaData> metaDataMap;

  static {
    schemes.put(StandardScheme.class, new IosLocationConfigStandardSchemeFactory(null));
    schemes.put(TupleScheme.class, new IosLocationConfigTupleSchemeFactory(null));
    // An EnumMap keyed by the field enum keeps its entries in field-id order. Requirement code 2
    // in each FieldMetaData marks that field as optional.
    Map<IosLocationConfig$_Fields, FieldMetaData> tmpMap = new EnumMap<IosLocationConfig$_Fields, FieldMetaData>(IosLocationConfig$_Fields.class);
    tmpMap.put(IosLocationConfig$_Fields.ENGINE_SETTINGS, new FieldMetaData("engineSettings", (byte) 2, 
        new StructMetaData((byte) 12, IosLocationSettings.class)));
    tmpMap.put(IosLocationConfig$_Fields.OG_SETTINGS, new FieldMetaData("ogSettings", (byte) 2, 
        new StructMetaData((byte) 12, IosLocationSettings.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registering the read-only map lets Thrift's metadata lookups find this struct's fields by
    // its class.
    FieldMetaData.addStructMetaDataMap(IosLocationConfig.class, metaDataMap);
  }

  public IosLocationConfig() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public IosLocationConfig(IosLocationConfig other) {
    // Only present fields are copied, and each one goes through the IosLocationSettings copy
    // constructor. That constructor in turn builds new polling-settings objects, so the copy
    // shares neither nested settings object with other.
    if (other.isSetEngineSettings()) {
      this.engineSettings = new IosLocationSettings(other.engineSettings);
    }
    if (other.isSetOgSettings()) {
      this.ogSettings = new IosLocationSettings(other.ogSettings);
    }
  }

  @Override
  public IosLocationConfig deepCopy() {
    return new IosLocationConfig(this);
  }

  @Override
  public void clear() {
    this.engineSettings = null;
    this.ogSettings = null;
  }

  public IosLocationSettings getEngineSettings() {
    return this.engineSettings;
  }

  public IosLocationConfig setEngineSettings(IosLocationSettings engineSettings) {
    this.engineSettings = engineSettings;
    return this;
  }

  public void unsetEngineSettings() {
    this.engineSettings = null;
  }

  /** Returns true if field engineSettings is set (has been assigned a value) and false otherwise */
  public boolean isSetEngineSettings() {
    return this.engineSettings != null;
  }

  /**
   * Passing true changes nothing, because a field only becomes set when a non-null value is
   * assigned.
   */
  public void setEngineSettingsIsSet(boolean value) {
    if (!value) {
      this.engineSettings = null;
    }
  }

  public IosLocationSettings getOgSettings() {
    return this.ogSettings;
  }

  public IosLocationConfig setOgSettings(IosLocationSettings ogSettings) {
    this.ogSettings = ogSettings;
    return this;
  }

  public void unsetOgSettings() {
    this.ogSettings = null;
  }

  /** Returns true if field ogSettings is set (has been assigned a value) and false otherwise */
  public boolean isSetOgSettings() {
    return this.ogSettings != null;
  }

  public void setOgSettingsIsSet(boolean value) {
    if (!value) {
      this.ogSettings = null;
    }
  }

  /**
   * A null value is routed to the unset method, so generic callers can clear a field. A value that
   * is not an IosLocationSettings fails with ClassCastException at the cast.
   */
  public void setFieldValue(IosLocationConfig$_Fields field, Object value) {
    switch (field) {
    case ENGINE_SETTINGS:
      if (value == null) {
        unsetEngineSettings();
      } else {
        setEngineSettings((IosLocationSettings)value);
      }
      break;

    case OG_SETTINGS:
      if (value == null) {
        unsetOgSettings();
      } else {
        setOgSettings((IosLocationSettings)value);
      }
      break;

    }
  }

  @Override
  public void setFieldValue(TFieldIdEnum field, Object value) {
    // Any TFieldIdEnum other than IosLocationConfig$_Fields throws ClassCastException here.
    setFieldValue((IosLocationConfig$_Fields) field, value);
  }

  /**
   * Returns null for an unset field instead of throwing. The trailing exception is reached only if
   * the switch matches no case.
   */
  public Object getFieldValue(IosLocationConfig$_Fields field) {
    switch (field) {
    case ENGINE_SETTINGS:
      return getEngineSettings();

    case OG_SETTINGS:
      return getOgSettings();

    }
    throw new IllegalStateException();
  }

  @Override
  public Object getFieldValue(TFieldIdEnum field) {
    return getFieldValue((IosLocationConfig$_Fields) field);
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(IosLocationConfig$_Fields field) {
    // Unlike getFieldValue, this method rejects a null field explicitly.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case ENGINE_SETTINGS:
      return isSetEngineSettings();
    case OG_SETTINGS:
      return isSetOgSettings();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean isSet(TFieldIdEnum field) {
    return isSet((IosLocationConfig$_Fields) field);
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof IosLocationConfig)
      return this.equals((IosLocationConfig)that);
    return false;
  }

  /**
   * Two configs are equal when each field is either unset on both sides or set on both sides with
   * equal values. Presence on only one side returns false immediately.
   */
  public boolean equals(IosLocationConfig that) {
    if (that == null)
      return false;

    boolean this_present_engineSettings = true && this.isSetEngineSettings();
    boolean that_present_engineSettings = true && that.isSetEngineSettings();
    if (this_present_engineSettings || that_present_engineSettings) {
      if (!(this_present_engineSettings && that_present_engineSettings))
        return false;
      if (!this.engineSettings.equals(that.engineSettings))
        return false;
    }

    boolean this_present_ogSettings = true && this.isSetOgSettings();
    boolean that_present_ogSettings = true && that.isSetOgSettings();
    if (this_present_ogSettings || that_present_ogSettings) {
      if (!(this_present_ogSettings && that_present_ogSettings))
        return false;
      if (!this.ogSettings.equals(that.ogSettings))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of presence flags, each followed by its value when present, so the hash agrees
    // with equals. With both fields unset the list is [false, false], and the hash is 31 × (31 × 1
    // + 1237) + 1237 = 40545.
    List<Object> list = new ArrayList<Object>();

    boolean present_engineSettings = true && (isSetEngineSettings());
    list.add(present_engineSettings);
    if (present_engineSettings)
      list.add(engineSettings);

    boolean present_ogSettings = true && (isSetOgSettings());
    list.add(present_ogSettings);
    if (present_ogSettings)
      list.add(ogSettings);

    return list.hashCode();
  }

  public int compareTo(IosLocationConfig other) {
    // Instances of different runtime classes are ordered by class name and are never compared
    // field by field.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Presence is compared before value, and Boolean ordering puts false first. An unset
    // engineSettings against a set one yields -1, so configs missing a field sort earlier.
    lastComparison = Boolean.valueOf(isSetEngineSettings()).compareTo(other.isSetEngineSettings());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetEngineSettings()) {
      lastComparison = TBaseHelper.compareTo(this.engineSettings, other.engineSettings);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOgSettings()).compareTo(other.isSetOgSettings());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOgSettings()) {
      lastComparison = TBaseHelper.compareTo(this.ogSettings, other.ogSettings);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public int compareTo(Object other) {
    return compareTo((IosLocationConfig) other);
  }

  @Override
  public IosLocationConfig$_Fields fieldForId(int fieldId) {
    return IosLocationConfig$_Fields.findByThriftId(fieldId);
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    // The protocol decides which scheme is used; this struct only supplies itself as the object to
    // fill.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Only set fields are printed, and the first flag places ", " between them. An empty config
    // prints "IosLocationConfig()".
    StringBuilder sb = new StringBuilder("IosLocationConfig(");
    boolean first = true;

    if (isSetEngineSettings()) {
      sb.append("engineSettings:");
      if (this.engineSettings == null) {
        sb.append("null");
      } else {
        sb.append(this.engineSettings);
      }
      first = false;
    }
    if (isSetOgSettings()) {
      if (!first) sb.append(", ");
      sb.append("ogSettings:");
      if (this.ogSettings == null) {
        sb.append("null");
      } else {
        sb.append(this.ogSettings);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Neither field is required, so validation only recurses into whichever nested settings are
   * present.
   */
  public void validate() throws TException {
    // check for sub-struct validity
    if (engineSettings != null) {
      engineSettings.validate();
    }
    if (ogSettings != null) {
      ogSettings.validate();
    }
  }

  /**
   * Java serialization writes the Thrift compact encoding instead of the default field
   * serialization. A TException is wrapped so it surfaces as the IOException that the
   * serialization contract allows.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Fills this instance by reading the compact encoding that writeObject produced, so both methods
   * must keep using the same protocol.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

}
