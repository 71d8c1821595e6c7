/*
 * Holds two optional AndroidLocationSettings structs, engineSettings and ogSettings, as a Thrift
 * struct that can be deep-copied, compared, hashed, printed, validated and serialized. A field
 * counts as set exactly when it is non-null, so unsetX, setXIsSet(false) and setFieldValue with a
 * null value all clear it by assigning null. Thrift reading and writing look up a scheme factory
 * in the static schemes map by the protocol's scheme class and delegate the encoding to it. Java
 * serialization goes through the same read and write over a compact protocol, so both paths share
 * one encoding.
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

import unnamed.AndroidLocationConfigStandardSchemeFactory;
import unnamed.AndroidLocationConfigTupleSchemeFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.TupleScheme;

public class AndroidLocationConfig implements TBase, Serializable, Cloneable, Comparable {
  public static final TStruct STRUCT_DESC = new TStruct("AndroidLocationConfig");
  public static final TField ENGINE_SETTINGS_FIELD_DESC = new TField("engineSettings", (byte)12, (short)1);
  public static final TField OG_SETTINGS_FIELD_DESC = new TField("ogSettings", (byte)12, (short)2);
  /**
   * Keys are StandardScheme.class and TupleScheme.class; read and write index this map with the
   * protocol's getScheme(), so a protocol must report one of these two classes.
   */
  private static final Map schemes = new HashMap();
  private static final AndroidLocationConfig$_Fields[] optionals = {AndroidLocationConfig$_Fields.ENGINE_SETTINGS,
      AndroidLocationConfig$_Fields.OG_SETTINGS};

  /**
   * Public and directly assignable; null means unset, and no separate isset flag exists for these
   * struct-typed fields.
   */
  public AndroidLocationSettings engineSettings;
  public AndroidLocationSettings ogSettings;

  static {
    schemes.put(StandardScheme.class, new AndroidLocationConfigStandardSchemeFactory(null));
    schemes.put(TupleScheme.class, new AndroidLocationConfigTupleSchemeFactory(null));
  }

  /**
   * Keyed by the field enum and made unmodifiable, so callers can inspect but not alter the
   * per-field metadata.
   */
  public static final Map<AndroidLocationConfig$_Fields, FieldMetaData> metaDataMap;

  static {
    Map<AndroidLocationConfig$_Fields, FieldMetaData> tmpMap = new EnumMap<AndroidLocationConfig$_Fields, FieldMetaData>(AndroidLocationConfig$_Fields.class);
    tmpMap.put(AndroidLocationConfig$_Fields.ENGINE_SETTINGS, new FieldMetaData("engineSettings", (byte)2, 
        new StructMetaData((byte)12, AndroidLocationSettings.class)));
    tmpMap.put(AndroidLocationConfig$_Fields.OG_SETTINGS, new FieldMetaData("ogSettings", (byte)2, 
        new StructMetaData((byte)12, AndroidLocationSettings.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the metadata under this class so generic Thrift code can look it up by class.
    FieldMetaData.addStructMetaDataMap(AndroidLocationConfig.class, metaDataMap);
  }

  public AndroidLocationConfig() {
  }

  /**
   * Each set field gets its own AndroidLocationSettings copy through that type's copy constructor;
   * unset fields stay null; other must not be null.
   */
  public AndroidLocationConfig(
      com.dalnelin.engine.configuration.v5_6_0.AndroidLocationConfig other) {
    if (other.isSetEngineSettings()) {
      this.engineSettings = new AndroidLocationSettings(other.engineSettings);
    }
    if (other.isSetOgSettings()) {
      this.ogSettings = new AndroidLocationSettings(other.ogSettings);
    }
  }

  @Override
  public AndroidLocationConfig deepCopy() {
    return new AndroidLocationConfig(this);
  }

  @Override
  public void clear() {
    // Returns both fields to the unset state, the same as a freshly constructed instance.
    this.engineSettings = null;
    this.ogSettings = null;
  }

  public AndroidLocationSettings getEngineSettings() {
    return this.engineSettings;
  }

  /**
   * Returns this so setters can be chained; passing null leaves the field unset.
   */
  public com.dalnelin.engine.configuration.v5_6_0.AndroidLocationConfig setEngineSettings(AndroidLocationSettings engineSettings) {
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
   * Passing true changes nothing, since being set only means holding a non-null value; only false
   * clears the field.
   */
  public void setEngineSettingsIsSet(boolean value) {
    if (!value) {
      this.engineSettings = null;
    }
  }

  public AndroidLocationSettings getOgSettings() {
    return this.ogSettings;
  }

  public com.dalnelin.engine.configuration.v5_6_0.AndroidLocationConfig setOgSettings(AndroidLocationSettings ogSettings) {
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
   * A null value unsets the field; a non-null value is cast, so an object that is not
   * AndroidLocationSettings throws ClassCastException.
   */
  public void setFieldValue(AndroidLocationConfig$_Fields field, Object value) {
    switch (field) {
      case ENGINE_SETTINGS:
        if (value == null) {
          unsetEngineSettings();
        } else {
          setEngineSettings((AndroidLocationSettings)value);
        }
        break;

      case OG_SETTINGS:
        if (value == null) {
          unsetOgSettings();
        } else {
          setOgSettings((AndroidLocationSettings)value);
        }
        break;

    }
  }

  @Override
  public void setFieldValue(TFieldIdEnum field, Object value) {
    // The generic field id is cast to this struct's enum, so an id enum from another struct throws
    // ClassCastException.
    setFieldValue((AndroidLocationConfig$_Fields)field, value);
  }

  public Object getFieldValue(AndroidLocationConfig$_Fields field) {
    switch (field) {
      case ENGINE_SETTINGS:
        return getEngineSettings();

      case OG_SETTINGS:
        return getOgSettings();

    }
    // Both constants return above, so this is reached only if the enum gains a constant not
    // handled here.
    throw new IllegalStateException();
  }

  @Override
  public Object getFieldValue(TFieldIdEnum field) {
    return getFieldValue((AndroidLocationConfig$_Fields)field);
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(AndroidLocationConfig$_Fields field) {
    // A null field is rejected explicitly with IllegalArgumentException before the switch.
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
    return isSet((AndroidLocationConfig$_Fields)field);
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof com.dalnelin.engine.configuration.v5_6_0.AndroidLocationConfig)
      return this.equals((com.dalnelin.engine.configuration.v5_6_0.AndroidLocationConfig)that);
    return false;
  }

  public boolean equals(com.dalnelin.engine.configuration.v5_6_0.AndroidLocationConfig that) {
    if (that == null)
      return false;

    // Each field pair matches when both are unset, or both are set and equal; one set and one
    // unset makes the structs unequal.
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
    // Each field adds its presence flag and, only if set, its value, keeping the hash consistent
    // with equals. Example: with neither field set the list is [false, false].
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

  public int compareTo(com.dalnelin.engine.configuration.v5_6_0.AndroidLocationConfig other) {
    // Different runtime classes are ordered by class name before any field is compared.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean ordering puts false before true, so a struct lacking engineSettings sorts before one
    // that has it; values are compared only when both are set.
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
    // Reached only when engineSettings ties, so ogSettings decides the order second.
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
    // Casts first, so comparing with any other type throws ClassCastException.
    return compareTo((com.dalnelin.engine.configuration.v5_6_0.AndroidLocationConfig)other);
  }

  @Override
  public AndroidLocationConfig$_Fields fieldForId(int fieldId) {
    // Unknown ids give null rather than throwing.
    return AndroidLocationConfig$_Fields.findByThriftId(fieldId);
  }

  /**
   * Fills this instance through the scheme matching the protocol; fields absent from the input
   * stay as they were.
   */
  @Override
  public void read(TProtocol iprot) throws org.apache.thrift.TException {
    ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws org.apache.thrift.TException {
    ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Unset fields are omitted entirely; first tracks whether a comma is needed before ogSettings.
    // Example: only ogSettings set gives "AndroidLocationConfig(ogSettings:...)".
    StringBuilder sb = new StringBuilder("AndroidLocationConfig(");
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
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field of this struct is checked itself; each set nested struct validates itself, and any
   * TException it throws propagates.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for sub-struct validity
    if (engineSettings != null) {
      engineSettings.validate();
    }
    if (ogSettings != null) {
      ogSettings.validate();
    }
  }

  /**
   * Java serialization writes the Thrift compact encoding, and a TException is wrapped in an
   * IOException to fit the serialization signature.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * This class's constructors do not run during deserialization, so both fields start null and
   * read fills whichever ones are present in the stream.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

}
