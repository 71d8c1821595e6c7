/*
 * Holds one optional string, the attachment model URL, and lets Thrift read, write, compare and
 * copy it. The field is present exactly when the string is non-null, and copying, equality,
 * hashing, ordering and printing all branch on that test. Reading and writing fetch a scheme
 * factory by the protocol's scheme class from a static map, and Java serialization goes through
 * the compact protocol.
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
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;

import unnamed.PlaceAttachmentStandardSchemeFactory;
import unnamed.PlaceAttachmentTupleSchemeFactory;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class PlaceAttachment
  implements Serializable, Cloneable, Comparable, TBase
{
  public static final TStruct STRUCT_DESC = new TStruct("PlaceAttachment");

  /**
   * Type code 11 is Thrift's string type, stored under field id 1.
   */
  public static final TField PLACE_ATTACHMENT_MODEL_URL_FIELD_DESC = new TField("placeAttachmentModelUrl", (byte)11, (short)1);

  private static final Map schemes = new HashMap();
  public String placeAttachmentModelUrl;
  private static final PlaceAttachment$_Fields[] optionals = { PlaceAttachment$_Fields.PLACE_ATTACHMENT_MODEL_URL };
  public static final Map metaDataMap;

  public PlaceAttachment()
  {
  }

  /**
   * Strings are immutable, so the copy refers to the same string as the other object.
   */
  public PlaceAttachment(PlaceAttachment other)
  {
    if (other.isSetPlaceAttachmentModelUrl())
      this.placeAttachmentModelUrl = other.placeAttachmentModelUrl;
  }

  /**
   * Java deserialization decodes the state with the compact protocol from the object stream; a
   * TException is wrapped because this hook may throw only IOException or ClassNotFoundException.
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
  public PlaceAttachment deepCopy()
  {
    return new PlaceAttachment(this);
  }

  @Override
  public void clear()
  {
    this.placeAttachmentModelUrl = null;
  }

  public String getPlaceAttachmentModelUrl() {
    return this.placeAttachmentModelUrl;
  }

  public PlaceAttachment setPlaceAttachmentModelUrl(String placeAttachmentModelUrl) {
    this.placeAttachmentModelUrl = placeAttachmentModelUrl;
    return this;
  }

  public void unsetPlaceAttachmentModelUrl() {
    this.placeAttachmentModelUrl = null;
  }

  public boolean isSetPlaceAttachmentModelUrl() {
    return this.placeAttachmentModelUrl != null;
  }

  /**
   * Passing true leaves the field as it is, because presence exists only as a non-null string.
   */
  public void setPlaceAttachmentModelUrlIsSet(boolean value) {
    if (!value)
      this.placeAttachmentModelUrl = null;
  }

  /**
   * A null value unsets the field; anything else is cast to String, so a value of another type
   * throws ClassCastException.
   */
  public void setFieldValue(PlaceAttachment$_Fields field, Object value)
  {
    switch (field) {
    case PLACE_ATTACHMENT_MODEL_URL:
      if (value == null)
        unsetPlaceAttachmentModelUrl();
      else
        setPlaceAttachmentModelUrl((String)value);
      break;
    }
  }

  @Override
  public void setFieldValue(TFieldIdEnum field, Object value)
  {
    setFieldValue((PlaceAttachment$_Fields)field, value);
  }

  public Object getFieldValue(PlaceAttachment$_Fields field)
  {
    switch (field) {
    case PLACE_ATTACHMENT_MODEL_URL:
      return getPlaceAttachmentModelUrl();
    }
    throw new IllegalStateException();
  }

  @Override
  public Object getFieldValue(TFieldIdEnum field)
  {
    return getFieldValue((PlaceAttachment$_Fields)field);
  }

  public boolean isSet(PlaceAttachment$_Fields field)
  {
    // A null field is rejected here with IllegalArgumentException, whereas the get and set
    // switches would throw NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case PLACE_ATTACHMENT_MODEL_URL:
      return isSetPlaceAttachmentModelUrl();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean isSet(TFieldIdEnum field)
  {
    return isSet((PlaceAttachment$_Fields)field);
  }

  @Override
  public boolean equals(Object that)
  {
    if (that == null) {
      return false;
    }
    if ((that instanceof PlaceAttachment)) {
      return equals((PlaceAttachment)that);
    }
    return false;
  }

  /**
   * Two unset URLs count as equal, one set and one unset never do, and two set URLs are compared
   * with case-sensitive String.equals.
   */
  public boolean equals(PlaceAttachment that) {
    if (that == null) {
      return false;
    }
    boolean this_present_placeAttachmentModelUrl = isSetPlaceAttachmentModelUrl();
    boolean that_present_placeAttachmentModelUrl = that.isSetPlaceAttachmentModelUrl();
    if (((this_present_placeAttachmentModelUrl) || (that_present_placeAttachmentModelUrl)) && 
      ((!this_present_placeAttachmentModelUrl) || (!that_present_placeAttachmentModelUrl) || 
      (!this.placeAttachmentModelUrl.equals(that.placeAttachmentModelUrl)))) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    List list = new ArrayList();

    // The list is [false] when the URL is unset or [true, url] when set, which matches the equals
    // rule so equal objects hash alike.
    boolean present_placeAttachmentModelUrl = isSetPlaceAttachmentModelUrl();
    list.add(Boolean.valueOf(present_placeAttachmentModelUrl));
    if (present_placeAttachmentModelUrl) {
      list.add(this.placeAttachmentModelUrl);
    }
    return list.hashCode();
  }

  public int compareTo(PlaceAttachment other)
  {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // false sorts before true, so an unset URL orders before any set one; two set URLs are
    // compared as strings by TBaseHelper.
    lastComparison = Boolean.valueOf(isSetPlaceAttachmentModelUrl()).compareTo(Boolean.valueOf(other.isSetPlaceAttachmentModelUrl()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPlaceAttachmentModelUrl()) {
      lastComparison = TBaseHelper.compareTo(this.placeAttachmentModelUrl, other.placeAttachmentModelUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public int compareTo(Object other)
  {
    return compareTo((PlaceAttachment)other);
  }

  @Override
  public PlaceAttachment$_Fields fieldForId(int fieldId)
  {
    return PlaceAttachment$_Fields.findByThriftId(fieldId);
  }

  /**
   * Only StandardScheme and TupleScheme factories are registered, so the protocol must report one
   * of those scheme classes for the lookup to return a factory.
   */
  @Override
  public void read(TProtocol iprot) throws TException
  {
    ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
  }

  /**
   * Uses the same lookup as read, so a given protocol writes and reads back through the same
   * scheme.
   */
  @Override
  public void write(TProtocol oprot) throws TException
  {
    ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("PlaceAttachment(");
    // An unset URL is left out entirely, which gives PlaceAttachment().
    if (isSetPlaceAttachmentModelUrl()) {
      sb.append("placeAttachmentModelUrl:");
      if (this.placeAttachmentModelUrl == null)
        sb.append("null");
      else
        sb.append(this.placeAttachmentModelUrl);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * The only field is optional and has no further constraints, so there is nothing to check.
   */
  public void validate()
    throws TException
  {
  }

  static
  {
    // The static initializer finishes before any instance can be used, so both factories are
    // present for every read and write.
    schemes.put(StandardScheme.class, new PlaceAttachmentStandardSchemeFactory(null));
    schemes.put(TupleScheme.class, new PlaceAttachmentTupleSchemeFactory(null));
    Map tmpMap = new EnumMap(PlaceAttachment$_Fields.class);
    // Requirement code 2 marks the field optional, and value type 11 is string.
    tmpMap.put(PlaceAttachment$_Fields.PLACE_ATTACHMENT_MODEL_URL, new FieldMetaData("placeAttachmentModelUrl", (byte)2, new FieldValueMetaData((byte)11)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the metadata in Thrift's global table keyed by class.
    FieldMetaData.addStructMetaDataMap(PlaceAttachment.class, metaDataMap);
  }
}
