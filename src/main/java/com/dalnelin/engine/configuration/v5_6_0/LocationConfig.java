/*
 * Holds a location setting made of two optional nested structs, one for Android and one for iOS,
 * and lets Thrift read, write, compare and copy it. A field counts as present exactly when its
 * reference is non-null, and copying, equality, hashing, ordering, printing and validation all
 * branch on that test. Reading and writing fetch a scheme factory keyed by the protocol's scheme
 * class from a static map that the static block fills. Java serialization goes through the same
 * read and write path using the compact protocol.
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

import unnamed.LocationConfigStandardSchemeFactory;
import unnamed.LocationConfigTupleSchemeFactory;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class LocationConfig implements Serializable, Cloneable, Comparable, TBase {
  public static final TStruct STRUCT_DESC = new TStruct("LocationConfig");

  /**
   * Type code 12 is Thrift's struct type; the ids 1 and 2 must match the ids in the field enum so
   * that readers and writers agree on which slot holds which struct.
   */
  public static final TField ANDROID_LOCATION_CONFIG_FIELD_DESC = new TField("androidLocationConfig", (byte)12, (short)1);
  public static final TField IOS_LOCATION_CONFIG_FIELD_DESC = new TField("iosLocationConfig", (byte)12, (short)2);

  /**
   * Keyed by scheme class, StandardScheme or TupleScheme; read and write take the factory for the
   * protocol in use from here.
   */
  private static final Map schemes = new HashMap();
  public AndroidLocationConfig androidLocationConfig;
  public IosLocationConfig iosLocationConfig;
  private static final LocationConfig$_Fields[] optionals = { LocationConfig$_Fields.ANDROID_LOCATION_CONFIG, LocationConfig$_Fields.IOS_LOCATION_CONFIG };
  public static final Map metaDataMap;

  public LocationConfig()
  {
  }

  /**
   * Builds new nested objects through their own copy constructors instead of taking the other
   * object's references; unset fields stay null in the copy.
   */
  public LocationConfig(LocationConfig other)
  {
    if (other.isSetAndroidLocationConfig()) {
      this.androidLocationConfig = new AndroidLocationConfig(other.androidLocationConfig);
    }
    if (other.isSetIosLocationConfig())
      this.iosLocationConfig = new IosLocationConfig(other.iosLocationConfig);
  }

  /**
   * Java deserialization hook: the state is decoded with Thrift's compact protocol straight from
   * the object stream, and a TException is wrapped because this hook may only throw IOException or
   * ClassNotFoundException.
   */
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    try
    {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Mirror of readObject with the same compact protocol, so both hooks agree on the byte layout.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  @Override
  public LocationConfig deepCopy()
  {
    return new LocationConfig(this);
  }

  @Override
  public void clear()
  {
    this.androidLocationConfig = null;

    this.iosLocationConfig = null;
  }

  public AndroidLocationConfig getAndroidLocationConfig() {
    return this.androidLocationConfig;
  }

  /**
   * Returns this so setters can be chained; passing null has the same effect as unsetting.
   */
  public LocationConfig setAndroidLocationConfig(AndroidLocationConfig androidLocationConfig) {
    this.androidLocationConfig = androidLocationConfig;
    return this;
  }

  public void unsetAndroidLocationConfig() {
    this.androidLocationConfig = null;
  }

  public boolean isSetAndroidLocationConfig() {
    return this.androidLocationConfig != null;
  }

  /**
   * Passing true does nothing, because presence is only the reference being non-null, so a value
   * must be supplied through the setter.
   */
  public void setAndroidLocationConfigIsSet(boolean value) {
    if (!value)
      this.androidLocationConfig = null;
  }

  public IosLocationConfig getIosLocationConfig()
  {
    return this.iosLocationConfig;
  }

  public LocationConfig setIosLocationConfig(IosLocationConfig iosLocationConfig) {
    this.iosLocationConfig = iosLocationConfig;
    return this;
  }

  public void unsetIosLocationConfig() {
    this.iosLocationConfig = null;
  }

  public boolean isSetIosLocationConfig() {
    return this.iosLocationConfig != null;
  }

  public void setIosLocationConfigIsSet(boolean value) {
    if (!value)
      this.iosLocationConfig = null;
  }

  /**
   * A null value unsets the field; any other value is cast to that field's struct type, so a value
   * of the wrong type throws ClassCastException. A null field fails in the switch with
   * NullPointerException.
   */
  public void setFieldValue(LocationConfig$_Fields field, Object value)
  {
    switch (field) {
    case ANDROID_LOCATION_CONFIG:
      if (value == null)
        unsetAndroidLocationConfig();
      else {
        setAndroidLocationConfig((AndroidLocationConfig)value);
      }
      break;
    case IOS_LOCATION_CONFIG:
      if (value == null)
        unsetIosLocationConfig();
      else
        setIosLocationConfig((IosLocationConfig)value);
      break;
    }
  }

  @Override
  public void setFieldValue(TFieldIdEnum field, Object value)
  {
    // The cast means only this struct's own field enum may be passed; a constant from another
    // struct's enum throws ClassCastException.
    setFieldValue((LocationConfig$_Fields)field, value);
  }

  public Object getFieldValue(LocationConfig$_Fields field)
  {
    switch (field) {
    case ANDROID_LOCATION_CONFIG:
      return getAndroidLocationConfig();
    case IOS_LOCATION_CONFIG:
      return getIosLocationConfig();
    }
    throw new IllegalStateException();
  }

  @Override
  public Object getFieldValue(TFieldIdEnum field)
  {
    return getFieldValue((LocationConfig$_Fields)field);
  }

  public boolean isSet(LocationConfig$_Fields field)
  {
    // Unlike the get and set paths, a null field is rejected here with IllegalArgumentException
    // before the switch runs.
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case ANDROID_LOCATION_CONFIG:
      return isSetAndroidLocationConfig();
    case IOS_LOCATION_CONFIG:
      return isSetIosLocationConfig();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean isSet(TFieldIdEnum field)
  {
    return isSet((LocationConfig$_Fields)field);
  }

  @Override
  public boolean equals(Object that)
  {
    if (that == null) {
      return false;
    }
    if ((that instanceof LocationConfig)) {
      return equals((LocationConfig)that);
    }
    return false;
  }

  /**
   * Two fields match when both are unset, or when both are set and the nested equals holds; if
   * only one side is set the objects differ. For example, an object with only iosLocationConfig
   * set never equals an empty one.
   */
  public boolean equals(LocationConfig that) {
    if (that == null) {
      return false;
    }
    boolean this_present_androidLocationConfig = isSetAndroidLocationConfig();
    boolean that_present_androidLocationConfig = that.isSetAndroidLocationConfig();
    if (((this_present_androidLocationConfig) || (that_present_androidLocationConfig)) && 
      ((!this_present_androidLocationConfig) || (!that_present_androidLocationConfig) || 
      (!this.androidLocationConfig.equals(that.androidLocationConfig)))) {
      return false;
    }

    boolean this_present_iosLocationConfig = isSetIosLocationConfig();
    boolean that_present_iosLocationConfig = that.isSetIosLocationConfig();
    if (((this_present_iosLocationConfig) || (that_present_iosLocationConfig)) && 
      ((!this_present_iosLocationConfig) || (!that_present_iosLocationConfig) || 
      (!this.iosLocationConfig.equals(that.iosLocationConfig)))) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Each field adds its presence flag and then its value only if set, so the hash follows the
    // same presence rule as equals and equal objects hash alike.
    List list = new ArrayList();

    boolean present_androidLocationConfig = isSetAndroidLocationConfig();
    list.add(Boolean.valueOf(present_androidLocationConfig));
    if (present_androidLocationConfig) {
      list.add(this.androidLocationConfig);
    }
    boolean present_iosLocationConfig = isSetIosLocationConfig();
    list.add(Boolean.valueOf(present_iosLocationConfig));
    if (present_iosLocationConfig) {
      list.add(this.iosLocationConfig);
    }
    return list.hashCode();
  }

  public int compareTo(LocationConfig other)
  {
    // Objects of different runtime classes are ordered by class name before any field is examined.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean ordering puts false before true, so an object missing a field sorts before one that
    // has it, and values are compared only when both have it. For example, an object with Android
    // unset sorts before one with Android set, whatever their iOS fields hold.
    lastComparison = Boolean.valueOf(isSetAndroidLocationConfig()).compareTo(Boolean.valueOf(other.isSetAndroidLocationConfig()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAndroidLocationConfig()) {
      lastComparison = TBaseHelper.compareTo(this.androidLocationConfig, other.androidLocationConfig);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIosLocationConfig()).compareTo(Boolean.valueOf(other.isSetIosLocationConfig()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIosLocationConfig()) {
      lastComparison = TBaseHelper.compareTo(this.iosLocationConfig, other.iosLocationConfig);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public int compareTo(Object other)
  {
    return compareTo((LocationConfig)other);
  }

  @Override
  public LocationConfig$_Fields fieldForId(int fieldId)
  {
    return LocationConfig$_Fields.findByThriftId(fieldId);
  }

  /**
   * Only StandardScheme and TupleScheme factories are registered, so the protocol must report one
   * of those scheme classes for the map lookup to return a factory.
   */
  @Override
  public void read(TProtocol iprot) throws TException
  {
    ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException
  {
    ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("LocationConfig(");
    // Tracks whether a field has been printed yet, so the comma goes only between fields; unset
    // fields are left out, which gives LocationConfig() when both are unset.
    boolean first = true;
    if (isSetAndroidLocationConfig()) {
      sb.append("androidLocationConfig:");
      if (this.androidLocationConfig == null)
        sb.append("null");
      else {
        sb.append(this.androidLocationConfig);
      }
      first = false;
    }
    if (isSetIosLocationConfig()) {
      if (!first) sb.append(", ");
      sb.append("iosLocationConfig:");
      if (this.iosLocationConfig == null)
        sb.append("null");
      else
        sb.append(this.iosLocationConfig);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks only what is present: each set nested struct validates itself, and unset fields are
   * skipped because both are optional.
   */
  public void validate()
    throws TException
  {
    if (this.androidLocationConfig != null) {
      this.androidLocationConfig.validate();
    }
    if (this.iosLocationConfig != null)
      this.iosLocationConfig.validate();
  }

  static
  {
    // Static initializers run in textual order, so schemes already exists here, and the factories
    // are in place before any instance can be read or written.
    schemes.put(StandardScheme.class, new LocationConfigStandardSchemeFactory(null));
    schemes.put(TupleScheme.class, new LocationConfigTupleSchemeFactory(null));
    Map tmpMap = new EnumMap(LocationConfig$_Fields.class);
    // Requirement code 2 marks the field optional, and the struct metadata records type code 12
    // together with the nested class.
    tmpMap.put(LocationConfig$_Fields.ANDROID_LOCATION_CONFIG, new FieldMetaData("androidLocationConfig", (byte)2, new StructMetaData((byte)12, AndroidLocationConfig.class)));

    tmpMap.put(LocationConfig$_Fields.IOS_LOCATION_CONFIG, new FieldMetaData("iosLocationConfig", (byte)2, new StructMetaData((byte)12, IosLocationConfig.class)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers this struct's metadata in Thrift's global table keyed by class, where generic
    // Thrift code can look it up.
    FieldMetaData.addStructMetaDataMap(LocationConfig.class, metaDataMap);
  }
}
