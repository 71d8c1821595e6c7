/*
 * Holds eight optional numeric settings (three 16-bit second counts, four double metre distances
 * and one 16-bit metre count) and moves them to and from Apache Thrift protocols. Each field has a
 * plain value and a bit in one shared byte of presence flags. Setters write both the value and the
 * bit, while the unset methods clear only the bit. Equality, hashing, ordering, printing and
 * serialization all check the bit before the value. The no-argument constructor and clear() load
 * default values without marking them present, so a fresh object writes an empty struct while its
 * getters still return those defaults. read and write choose a field-tagged standard scheme or a
 * compact tuple scheme from the protocol, and Java serialization goes through the compact
 * protocol.
 */
package com.dalnelin.engine.configuration.v5_6_0;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Assigning a public field directly, without its setter or the matching ...IsSet call, leaves the
 * field reported as unset. In that case write skips it and equals, hashCode and toString ignore
 * its value.
 */
public class LocationVisits implements Serializable, Cloneable, Comparable<LocationVisits>, TBase<LocationVisits,LocationVisits._Fields> {
  /**
   * Struct name passed to writeStructBegin by the standard writer; the tuple scheme writes no
   * struct header.
   */
  public static final TStruct STRUCT_DESC = new TStruct("LocationVisits");
  
  /**
   * Descriptors used by the standard writer. Each id and type must match the _Fields constant with
   * the same id and the matching case in the standard reader. Otherwise a written field would be
   * read into a different slot, or skipped as a type mismatch.
   */
  public static final TField MIN_INGRESS_WINDOW_SECONDS_FIELD_DESC = new TField("minIngressWindowSeconds", TType.I16, (short)1);
  public static final TField INGRESS_WINDOW_SECONDS_FIELD_DESC = new TField("ingressWindowSeconds", TType.I16, (short)2);
  public static final TField INGRESS_WINDOW_EXPIRY_SECONDS_FIELD_DESC = new TField("ingressWindowExpirySeconds", TType.I16, (short)3);
  public static final TField MAX_INGRESS_RADIUS_METERS_FIELD_DESC = new TField("maxIngressRadiusMeters", TType.DOUBLE, (short)4);
  public static final TField MAX_INGRESS_ERROR_METERS_FIELD_DESC = new TField("maxIngressErrorMeters", TType.DOUBLE, (short)5);
  public static final TField MIN_EGRESS_RADIUS_METERS_FIELD_DESC = new TField("minEgressRadiusMeters", TType.DOUBLE, (short)6);
  public static final TField MAX_EGRESS_RADIUS_METERS_FIELD_DESC = new TField("maxEgressRadiusMeters", TType.DOUBLE, (short)7);
  public static final TField SIGNIFICANT_CHANGES_VISIT_ACCURACY_METERS_FIELD_DESC = new TField("significantChangesVisitAccuracyMeters", TType.I16, (short)8);

  /**
   * Keyed by scheme kind. read and write look up the protocol's getScheme() result here, so a
   * protocol reporting StandardScheme gets the field-tagged format and one reporting TupleScheme
   * gets the bit-set format.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // Both factories are registered once when the class loads, before any read or write can use
    // the map.
    schemes.put(StandardScheme.class, new LocationVisitsStandardSchemeFactory());
    schemes.put(TupleScheme.class, new LocationVisitsTupleSchemeFactory());
  }

  /**
   * The matching bit in __isset_bitfield, not the value itself, decides whether each field counts
   * as present. The three second counts and the accuracy value are Java shorts limited to
   * -32768..32767 and travel as i16.
   */
  public short minIngressWindowSeconds; // optional
  public short ingressWindowSeconds; // optional
  public short ingressWindowExpirySeconds; // optional
  public double maxIngressRadiusMeters; // optional
  public double maxIngressErrorMeters; // optional
  public double minEgressRadiusMeters; // optional
  public double maxEgressRadiusMeters; // optional
  public short significantChangesVisitAccuracyMeters; // optional
 /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant pairs a wire id with a field name. Ids 1 to 8 are the keys for findByThriftId
     * and the standard reader's cases, and the names are the keys in byName.
     */
    MIN_INGRESS_WINDOW_SECONDS((short)1, "minIngressWindowSeconds"),
    INGRESS_WINDOW_SECONDS((short)2, "ingressWindowSeconds"),
    INGRESS_WINDOW_EXPIRY_SECONDS((short)3, "ingressWindowExpirySeconds"),
    MAX_INGRESS_RADIUS_METERS((short)4, "maxIngressRadiusMeters"),
    MAX_INGRESS_ERROR_METERS((short)5, "maxIngressErrorMeters"),
    MIN_EGRESS_RADIUS_METERS((short)6, "minEgressRadiusMeters"),
    MAX_EGRESS_RADIUS_METERS((short)7, "maxEgressRadiusMeters"),
    SIGNIFICANT_CHANGES_VISIT_ACCURACY_METERS((short)8, "significantChangesVisitAccuracyMeters");

    /**
     * Filled once from every constant by the static block below; a name matching no constant
     * yields null.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields fields : EnumSet.allOf(_Fields.class)) {
        byName.put(fields.getFieldName(), fields);
      }
    }

    /**
     * Exact, case-sensitive lookup: "maxIngressRadiusMeters" yields MAX_INGRESS_RADIUS_METERS,
     * while "MaxIngressRadiusMeters" yields null.
     */
    public static _Fields findByName(String fieldName) {
      return byName.get(fieldName);
    }

    /**
     * Any id outside 1 to 8, such as 0 or 9, falls to the default branch and returns null rather
     * than throwing.
     */
    public static _Fields findByThriftId(int thriftId) {
      _Fields fields;
      switch (thriftId) {
        case 1:
          fields = MIN_INGRESS_WINDOW_SECONDS;
          break;
        case 2:
          fields = INGRESS_WINDOW_SECONDS;
          break;
        case 3:
          fields = INGRESS_WINDOW_EXPIRY_SECONDS;
          break;
        case 4:
          fields = MAX_INGRESS_RADIUS_METERS;
          break;
        case 5:
          fields = MAX_INGRESS_ERROR_METERS;
          break;
        case 6:
          fields = MIN_EGRESS_RADIUS_METERS;
          break;
        case 7:
          fields = MAX_EGRESS_RADIUS_METERS;
          break;
        case 8:
          fields = SIGNIFICANT_CHANGES_VISIT_ACCURACY_METERS;
          break;
        default:
          fields = null;
      }
      return fields;
    }

    /**
     * Same lookup, but an unknown id becomes an IllegalArgumentException; id 9 gives the message
     * "Field 9 doesn't exist!".
     */
    public static _Fields findByThriftIdOrThrow(int thriftId) {
      _Fields fields = findByThriftId(thriftId);
      if (fields == null) {
        throw new IllegalArgumentException("Field " + thriftId + " doesn't exist!");
      }
      return fields;
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __MININGRESSWINDOWSECONDS_ISSET_ID = 0;
  /**
   * Bit positions 0 to 7 in __isset_bitfield, one per field in wire-id order (id minus one). All
   * eight bits of the byte are taken, so one more optional primitive field would need a wider flag
   * type.
   */
  private static final int __INGRESSWINDOWSECONDS_ISSET_ID = 1;
  private static final int __INGRESSWINDOWEXPIRYSECONDS_ISSET_ID = 2;
  private static final int __MAXINGRESSRADIUSMETERS_ISSET_ID = 3;
  private static final int __MAXINGRESSERRORMETERS_ISSET_ID = 4;
  private static final int __MINEGRESSRADIUSMETERS_ISSET_ID = 5;
  private static final int __MAXEGRESSRADIUSMETERS_ISSET_ID = 6;
  private static final int __SIGNIFICANTCHANGESVISITACCURACYMETERS_ISSET_ID = 7;
  /**
   * Presence flags for all eight fields; 0 means nothing is set. For example, after
   * setMinIngressWindowSeconds and setMaxEgressRadiusMeters, bits 0 and 6 are on and the byte
   * holds 1 + 64 = 65.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.MIN_INGRESS_WINDOW_SECONDS,_Fields.INGRESS_WINDOW_SECONDS,_Fields.INGRESS_WINDOW_EXPIRY_SECONDS,_Fields.MAX_INGRESS_RADIUS_METERS,_Fields.MAX_INGRESS_ERROR_METERS,_Fields.MIN_EGRESS_RADIUS_METERS,_Fields.MAX_EGRESS_RADIUS_METERS,_Fields.SIGNIFICANT_CHANGES_VISIT_ACCURACY_METERS};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap keeps its entries in wire-id order; it is wrapped read-only before being
    // published as metaDataMap.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.MIN_INGRESS_WINDOW_SECONDS, new FieldMetaData("minIngressWindowSeconds", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I16)));
    tmpMap.put(_Fields.INGRESS_WINDOW_SECONDS, new FieldMetaData("ingressWindowSeconds", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I16)));
    tmpMap.put(_Fields.INGRESS_WINDOW_EXPIRY_SECONDS, new FieldMetaData("ingressWindowExpirySeconds", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I16)));
    tmpMap.put(_Fields.MAX_INGRESS_RADIUS_METERS, new FieldMetaData("maxIngressRadiusMeters", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(_Fields.MAX_INGRESS_ERROR_METERS, new FieldMetaData("maxIngressErrorMeters", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(_Fields.MIN_EGRESS_RADIUS_METERS, new FieldMetaData("minEgressRadiusMeters", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(_Fields.MAX_EGRESS_RADIUS_METERS, new FieldMetaData("maxEgressRadiusMeters", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(_Fields.SIGNIFICANT_CHANGES_VISIT_ACCURACY_METERS, new FieldMetaData("significantChangesVisitAccuracyMeters", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I16)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the read-only map under this class, so code that looks up struct metadata by class
    // finds every field marked OPTIONAL with its wire type.
    FieldMetaData.addStructMetaDataMap(LocationVisits.class, metaDataMap);
  }

  /**
   * Loads default values but sets no presence bit, so every field reports unset. The getters
   * return 60, 120, 7200, 20.0, 100.0, 50.0, 1000.0 and 100, yet write emits none of them. Two new
   * instances are equal.
   */
  public LocationVisits() {
    this.minIngressWindowSeconds = (short)60;
    this.ingressWindowSeconds = (short)120;
    this.ingressWindowExpirySeconds = (short)7200;
    this.maxIngressRadiusMeters = 20.0D;
    this.maxIngressErrorMeters = 100.0D;
    this.minEgressRadiusMeters = 50.0D;
    this.maxEgressRadiusMeters = 1000.0D;
    this.significantChangesVisitAccuracyMeters = (short)100;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public LocationVisits(LocationVisits other) {
    // Copying the flag byte with the values keeps the copy's set and unset fields identical to
    // other's. Every field is a primitive, so the copy shares no mutable state with other.
    __isset_bitfield = other.__isset_bitfield;
    this.minIngressWindowSeconds = other.minIngressWindowSeconds;
    this.ingressWindowSeconds = other.ingressWindowSeconds;
    this.ingressWindowExpirySeconds = other.ingressWindowExpirySeconds;
    this.maxIngressRadiusMeters = other.maxIngressRadiusMeters;
    this.maxIngressErrorMeters = other.maxIngressErrorMeters;
    this.minEgressRadiusMeters = other.minEgressRadiusMeters;
    this.maxEgressRadiusMeters = other.maxEgressRadiusMeters;
    this.significantChangesVisitAccuracyMeters = other.significantChangesVisitAccuracyMeters;
  }

  /**
   * Changing the returned copy's values or flags leaves this object untouched.
   */
  public LocationVisits deepCopy() {
    return new LocationVisits(this);
  }

  /**
   * Returns the stored value whether or not the field is set. To tell a default from an explicit
   * value, check isSetMinIngressWindowSeconds first.
   */
  public short getMinIngressWindowSeconds() {
    return this.minIngressWindowSeconds;
  }

  /**
   * Stores the value and marks it present in one step, returning this for chaining. Example: new
   * LocationVisits().setMinIngressWindowSeconds((short)30).setIngressWindowSeconds((short)90)
   * leaves bits 0 and 1 on.
   */
  public LocationVisits setMinIngressWindowSeconds(short minIngressWindowSeconds) {
    this.minIngressWindowSeconds = minIngressWindowSeconds;
    setMinIngressWindowSecondsIsSet(true);
    return this;
  }

  /**
   * Clears only bit 0. The getter still returns the last value, while write, equals, hashCode and
   * toString treat the field as absent.
   */
  public void unsetMinIngressWindowSeconds() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MININGRESSWINDOWSECONDS_ISSET_ID);
  }

  /** Returns true if field minIngressWindowSeconds is set (has been assigned a value) and false otherwise */
  public boolean isSetMinIngressWindowSeconds() {
    return EncodingUtils.testBit(__isset_bitfield, __MININGRESSWINDOWSECONDS_ISSET_ID);
  }

  /**
   * Flips bit 0 without touching the value; both readers call it right after assigning the field
   * directly.
   */
  public void setMinIngressWindowSecondsIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MININGRESSWINDOWSECONDS_ISSET_ID, value);
  }

  public short getIngressWindowSeconds() {
    return this.ingressWindowSeconds;
  }

  public LocationVisits setIngressWindowSeconds(short ingressWindowSeconds) {
    this.ingressWindowSeconds = ingressWindowSeconds;
    setIngressWindowSecondsIsSet(true);
    return this;
  }

  public void unsetIngressWindowSeconds() {
    // Clears bit 1 and nothing else; ingressWindowSeconds keeps whatever value it held.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __INGRESSWINDOWSECONDS_ISSET_ID);
  }

  /** Returns true if field ingressWindowSeconds is set (has been assigned a value) and false otherwise */
  public boolean isSetIngressWindowSeconds() {
    return EncodingUtils.testBit(__isset_bitfield, __INGRESSWINDOWSECONDS_ISSET_ID);
  }

  public void setIngressWindowSecondsIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __INGRESSWINDOWSECONDS_ISSET_ID, value);
  }

  public short getIngressWindowExpirySeconds() {
    return this.ingressWindowExpirySeconds;
  }

  /**
   * The default 7200 sits well inside the short range. A value above 32767 can only arrive through
   * a narrowing cast, which wraps it to a negative number before it is stored.
   */
  public LocationVisits setIngressWindowExpirySeconds(short ingressWindowExpirySeconds) {
    this.ingressWindowExpirySeconds = ingressWindowExpirySeconds;
    setIngressWindowExpirySecondsIsSet(true);
    return this;
  }

  public void unsetIngressWindowExpirySeconds() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __INGRESSWINDOWEXPIRYSECONDS_ISSET_ID);
  }

  /** Returns true if field ingressWindowExpirySeconds is set (has been assigned a value) and false otherwise */
  public boolean isSetIngressWindowExpirySeconds() {
    return EncodingUtils.testBit(__isset_bitfield, __INGRESSWINDOWEXPIRYSECONDS_ISSET_ID);
  }

  public void setIngressWindowExpirySecondsIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __INGRESSWINDOWEXPIRYSECONDS_ISSET_ID, value);
  }

  public double getMaxIngressRadiusMeters() {
    return this.maxIngressRadiusMeters;
  }

  /**
   * Stores any double as given. Nothing here compares it with maxIngressErrorMeters or the egress
   * radii; each setter touches only its own value and bit.
   */
  public LocationVisits setMaxIngressRadiusMeters(double maxIngressRadiusMeters) {
    this.maxIngressRadiusMeters = maxIngressRadiusMeters;
    setMaxIngressRadiusMetersIsSet(true);
    return this;
  }

  public void unsetMaxIngressRadiusMeters() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MAXINGRESSRADIUSMETERS_ISSET_ID);
  }

  /** Returns true if field maxIngressRadiusMeters is set (has been assigned a value) and false otherwise */
  public boolean isSetMaxIngressRadiusMeters() {
    return EncodingUtils.testBit(__isset_bitfield, __MAXINGRESSRADIUSMETERS_ISSET_ID);
  }

  public void setMaxIngressRadiusMetersIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MAXINGRESSRADIUSMETERS_ISSET_ID, value);
  }

  public double getMaxIngressErrorMeters() {
    return this.maxIngressErrorMeters;
  }

  /**
   * Accepts negative and zero distances alike; the only effect beyond storing the value is turning
   * on bit 4.
   */
  public LocationVisits setMaxIngressErrorMeters(double maxIngressErrorMeters) {
    this.maxIngressErrorMeters = maxIngressErrorMeters;
    setMaxIngressErrorMetersIsSet(true);
    return this;
  }

  public void unsetMaxIngressErrorMeters() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MAXINGRESSERRORMETERS_ISSET_ID);
  }

  /** Returns true if field maxIngressErrorMeters is set (has been assigned a value) and false otherwise */
  public boolean isSetMaxIngressErrorMeters() {
    return EncodingUtils.testBit(__isset_bitfield, __MAXINGRESSERRORMETERS_ISSET_ID);
  }

  public void setMaxIngressErrorMetersIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MAXINGRESSERRORMETERS_ISSET_ID, value);
  }

  public double getMinEgressRadiusMeters() {
    return this.minEgressRadiusMeters;
  }

  public LocationVisits setMinEgressRadiusMeters(double minEgressRadiusMeters) {
    this.minEgressRadiusMeters = minEgressRadiusMeters;
    setMinEgressRadiusMetersIsSet(true);
    return this;
  }

  public void unsetMinEgressRadiusMeters() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MINEGRESSRADIUSMETERS_ISSET_ID);
  }

  /** Returns true if field minEgressRadiusMeters is set (has been assigned a value) and false otherwise */
  public boolean isSetMinEgressRadiusMeters() {
    return EncodingUtils.testBit(__isset_bitfield, __MINEGRESSRADIUSMETERS_ISSET_ID);
  }

  public void setMinEgressRadiusMetersIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MINEGRESSRADIUSMETERS_ISSET_ID, value);
  }

  public double getMaxEgressRadiusMeters() {
    return this.maxEgressRadiusMeters;
  }

  /**
   * Nothing checks this against minEgressRadiusMeters, so a maximum below the minimum is stored as
   * is.
   */
  public LocationVisits setMaxEgressRadiusMeters(double maxEgressRadiusMeters) {
    this.maxEgressRadiusMeters = maxEgressRadiusMeters;
    setMaxEgressRadiusMetersIsSet(true);
    return this;
  }

  public void unsetMaxEgressRadiusMeters() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MAXEGRESSRADIUSMETERS_ISSET_ID);
  }

  /** Returns true if field maxEgressRadiusMeters is set (has been assigned a value) and false otherwise */
  public boolean isSetMaxEgressRadiusMeters() {
    return EncodingUtils.testBit(__isset_bitfield, __MAXEGRESSRADIUSMETERS_ISSET_ID);
  }

  public void setMaxEgressRadiusMetersIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MAXEGRESSRADIUSMETERS_ISSET_ID, value);
  }

  /**
   * Returned as a short. getFieldValue boxes it as Short, and setFieldValue requires a Short for
   * this field.
   */
  public short getSignificantChangesVisitAccuracyMeters() {
    return this.significantChangesVisitAccuracyMeters;
  }

  public LocationVisits setSignificantChangesVisitAccuracyMeters(short significantChangesVisitAccuracyMeters) {
    this.significantChangesVisitAccuracyMeters = significantChangesVisitAccuracyMeters;
    setSignificantChangesVisitAccuracyMetersIsSet(true);
    return this;
  }

  public void unsetSignificantChangesVisitAccuracyMeters() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SIGNIFICANTCHANGESVISITACCURACYMETERS_ISSET_ID);
  }

  /** Returns true if field significantChangesVisitAccuracyMeters is set (has been assigned a value) and false otherwise */
  public boolean isSetSignificantChangesVisitAccuracyMeters() {
    return EncodingUtils.testBit(__isset_bitfield, __SIGNIFICANTCHANGESVISITACCURACYMETERS_ISSET_ID);
  }

  /**
   * Bit 7 is the top bit of the byte; EncodingUtils.setBit changes it without disturbing bits 0 to
   * 6.
   */
  public void setSignificantChangesVisitAccuracyMetersIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SIGNIFICANTCHANGESVISITACCURACYMETERS_ISSET_ID, value);
  }

  /**
   * Generic setter keyed by _Fields. A null value clears the field's bit and keeps the old value.
   * Any other value is cast to the field's boxed type, so an Integer for a short field or a Float
   * for a double field throws ClassCastException. A null field throws NullPointerException at the
   * switch.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case MIN_INGRESS_WINDOW_SECONDS:
      if (value == null) {
        unsetMinIngressWindowSeconds();
      } else {
        setMinIngressWindowSeconds((Short)value);
      }
      break;

    case INGRESS_WINDOW_SECONDS:
      if (value == null) {
        unsetIngressWindowSeconds();
      } else {
        setIngressWindowSeconds((Short)value);
      }
      break;

    case INGRESS_WINDOW_EXPIRY_SECONDS:
      if (value == null) {
        unsetIngressWindowExpirySeconds();
      } else {
        setIngressWindowExpirySeconds((Short)value);
      }
      break;

    case MAX_INGRESS_RADIUS_METERS:
      if (value == null) {
        unsetMaxIngressRadiusMeters();
      } else {
        setMaxIngressRadiusMeters((Double)value);
      }
      break;

    case MAX_INGRESS_ERROR_METERS:
      if (value == null) {
        unsetMaxIngressErrorMeters();
      } else {
        setMaxIngressErrorMeters((Double)value);
      }
      break;

    case MIN_EGRESS_RADIUS_METERS:
      if (value == null) {
        unsetMinEgressRadiusMeters();
      } else {
        setMinEgressRadiusMeters((Double)value);
      }
      break;

    case MAX_EGRESS_RADIUS_METERS:
      if (value == null) {
        unsetMaxEgressRadiusMeters();
      } else {
        setMaxEgressRadiusMeters((Double)value);
      }
      break;

    case SIGNIFICANT_CHANGES_VISIT_ACCURACY_METERS:
      if (value == null) {
        unsetSignificantChangesVisitAccuracyMeters();
      } else {
        setSignificantChangesVisitAccuracyMeters((Short)value);
      }
      break;

    }
  }

  /**
   * Boxes the stored value even when the field is unset, so it never returns null; on a new object
   * MAX_INGRESS_RADIUS_METERS gives 20.0. A null field throws NullPointerException at the switch,
   * and the trailing throw is reached only by a field the switch does not list.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case MIN_INGRESS_WINDOW_SECONDS:
      return Short.valueOf(getMinIngressWindowSeconds());

    case INGRESS_WINDOW_SECONDS:
      return Short.valueOf(getIngressWindowSeconds());

    case INGRESS_WINDOW_EXPIRY_SECONDS:
      return Short.valueOf(getIngressWindowExpirySeconds());

    case MAX_INGRESS_RADIUS_METERS:
      return Double.valueOf(getMaxIngressRadiusMeters());

    case MAX_INGRESS_ERROR_METERS:
      return Double.valueOf(getMaxIngressErrorMeters());

    case MIN_EGRESS_RADIUS_METERS:
      return Double.valueOf(getMinEgressRadiusMeters());

    case MAX_EGRESS_RADIUS_METERS:
      return Double.valueOf(getMaxEgressRadiusMeters());

    case SIGNIFICANT_CHANGES_VISIT_ACCURACY_METERS:
      return Short.valueOf(getSignificantChangesVisitAccuracyMeters());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected here with IllegalArgumentException, unlike setFieldValue and
    // getFieldValue, which throw NullPointerException at their switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case MIN_INGRESS_WINDOW_SECONDS:
      return isSetMinIngressWindowSeconds();
    case INGRESS_WINDOW_SECONDS:
      return isSetIngressWindowSeconds();
    case INGRESS_WINDOW_EXPIRY_SECONDS:
      return isSetIngressWindowExpirySeconds();
    case MAX_INGRESS_RADIUS_METERS:
      return isSetMaxIngressRadiusMeters();
    case MAX_INGRESS_ERROR_METERS:
      return isSetMaxIngressErrorMeters();
    case MIN_EGRESS_RADIUS_METERS:
      return isSetMinEgressRadiusMeters();
    case MAX_EGRESS_RADIUS_METERS:
      return isSetMaxEgressRadiusMeters();
    case SIGNIFICANT_CHANGES_VISIT_ACCURACY_METERS:
      return isSetSignificantChangesVisitAccuracyMeters();
    }
    throw new IllegalStateException();
  }

  /**
   * Only LocationVisits instances go on to the typed overload; null or any other type is unequal.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof LocationVisits)
      return this.equals((LocationVisits)that);
    return false;
  }

  /**
   * A null argument is unequal. Otherwise fields are checked in wire-id order, and the first
   * mismatch returns false.
   */
  public boolean equals(LocationVisits that) {
    if (that == null)
      return false;

    // For each field, two objects agree when both leave it unset, whatever values they store, or
    // when both set it to the same value; one set and one unset makes them unequal. Example: two
    // new objects are equal, but after setIngressWindowSeconds((short)120) on one they differ,
    // though both still hold 120.
    boolean this_present_minIngressWindowSeconds = true && this.isSetMinIngressWindowSeconds();
    boolean that_present_minIngressWindowSeconds = true && that.isSetMinIngressWindowSeconds();
    if (this_present_minIngressWindowSeconds || that_present_minIngressWindowSeconds) {
      if (!(this_present_minIngressWindowSeconds && that_present_minIngressWindowSeconds))
        return false;
      if (this.minIngressWindowSeconds != that.minIngressWindowSeconds)
        return false;
    }

    boolean this_present_ingressWindowSeconds = true && this.isSetIngressWindowSeconds();
    boolean that_present_ingressWindowSeconds = true && that.isSetIngressWindowSeconds();
    if (this_present_ingressWindowSeconds || that_present_ingressWindowSeconds) {
      if (!(this_present_ingressWindowSeconds && that_present_ingressWindowSeconds))
        return false;
      if (this.ingressWindowSeconds != that.ingressWindowSeconds)
        return false;
    }

    boolean this_present_ingressWindowExpirySeconds = true && this.isSetIngressWindowExpirySeconds();
    boolean that_present_ingressWindowExpirySeconds = true && that.isSetIngressWindowExpirySeconds();
    if (this_present_ingressWindowExpirySeconds || that_present_ingressWindowExpirySeconds) {
      if (!(this_present_ingressWindowExpirySeconds && that_present_ingressWindowExpirySeconds))
        return false;
      if (this.ingressWindowExpirySeconds != that.ingressWindowExpirySeconds)
        return false;
    }

    boolean this_present_maxIngressRadiusMeters = true && this.isSetMaxIngressRadiusMeters();
    boolean that_present_maxIngressRadiusMeters = true && that.isSetMaxIngressRadiusMeters();
    if (this_present_maxIngressRadiusMeters || that_present_maxIngressRadiusMeters) {
      if (!(this_present_maxIngressRadiusMeters && that_present_maxIngressRadiusMeters))
        return false;
      if (this.maxIngressRadiusMeters != that.maxIngressRadiusMeters)
        return false;
    }

    boolean this_present_maxIngressErrorMeters = true && this.isSetMaxIngressErrorMeters();
    boolean that_present_maxIngressErrorMeters = true && that.isSetMaxIngressErrorMeters();
    if (this_present_maxIngressErrorMeters || that_present_maxIngressErrorMeters) {
      if (!(this_present_maxIngressErrorMeters && that_present_maxIngressErrorMeters))
        return false;
      if (this.maxIngressErrorMeters != that.maxIngressErrorMeters)
        return false;
    }

    boolean this_present_minEgressRadiusMeters = true && this.isSetMinEgressRadiusMeters();
    boolean that_present_minEgressRadiusMeters = true && that.isSetMinEgressRadiusMeters();
    if (this_present_minEgressRadiusMeters || that_present_minEgressRadiusMeters) {
      if (!(this_present_minEgressRadiusMeters && that_present_minEgressRadiusMeters))
        return false;
      if (this.minEgressRadiusMeters != that.minEgressRadiusMeters)
        return false;
    }

    boolean this_present_maxEgressRadiusMeters = true && this.isSetMaxEgressRadiusMeters();
    boolean that_present_maxEgressRadiusMeters = true && that.isSetMaxEgressRadiusMeters();
    if (this_present_maxEgressRadiusMeters || that_present_maxEgressRadiusMeters) {
      if (!(this_present_maxEgressRadiusMeters && that_present_maxEgressRadiusMeters))
        return false;
      if (this.maxEgressRadiusMeters != that.maxEgressRadiusMeters)
        return false;
    }

    boolean this_present_significantChangesVisitAccuracyMeters = true && this.isSetSignificantChangesVisitAccuracyMeters();
    boolean that_present_significantChangesVisitAccuracyMeters = true && that.isSetSignificantChangesVisitAccuracyMeters();
    if (this_present_significantChangesVisitAccuracyMeters || that_present_significantChangesVisitAccuracyMeters) {
      if (!(this_present_significantChangesVisitAccuracyMeters && that_present_significantChangesVisitAccuracyMeters))
        return false;
      if (this.significantChangesVisitAccuracyMeters != that.significantChangesVisitAccuracyMeters)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of each field's presence flag followed, only when set, by its boxed value, and
    // returns the list's hash. As in equals, the stored value of an unset field has no effect.
    List<Object> list = new ArrayList<Object>();

    boolean present_minIngressWindowSeconds = true && (isSetMinIngressWindowSeconds());
    // A new object contributes eight false entries. Setting minIngressWindowSeconds to 60 turns
    // the first entry true and inserts Short 60 after it, changing the hash even though the value
    // is unchanged.
    list.add(present_minIngressWindowSeconds);
    if (present_minIngressWindowSeconds)
      list.add(minIngressWindowSeconds);

    boolean present_ingressWindowSeconds = true && (isSetIngressWindowSeconds());
    list.add(present_ingressWindowSeconds);
    if (present_ingressWindowSeconds)
      list.add(ingressWindowSeconds);

    boolean present_ingressWindowExpirySeconds = true && (isSetIngressWindowExpirySeconds());
    list.add(present_ingressWindowExpirySeconds);
    if (present_ingressWindowExpirySeconds)
      list.add(ingressWindowExpirySeconds);

    boolean present_maxIngressRadiusMeters = true && (isSetMaxIngressRadiusMeters());
    list.add(present_maxIngressRadiusMeters);
    if (present_maxIngressRadiusMeters)
      list.add(maxIngressRadiusMeters);

    boolean present_maxIngressErrorMeters = true && (isSetMaxIngressErrorMeters());
    list.add(present_maxIngressErrorMeters);
    if (present_maxIngressErrorMeters)
      list.add(maxIngressErrorMeters);

    boolean present_minEgressRadiusMeters = true && (isSetMinEgressRadiusMeters());
    list.add(present_minEgressRadiusMeters);
    if (present_minEgressRadiusMeters)
      list.add(minEgressRadiusMeters);

    boolean present_maxEgressRadiusMeters = true && (isSetMaxEgressRadiusMeters());
    list.add(present_maxEgressRadiusMeters);
    if (present_maxEgressRadiusMeters)
      list.add(maxEgressRadiusMeters);

    boolean present_significantChangesVisitAccuracyMeters = true && (isSetSignificantChangesVisitAccuracyMeters());
    list.add(present_significantChangesVisitAccuracyMeters);
    if (present_significantChangesVisitAccuracyMeters)
      list.add(significantChangesVisitAccuracyMeters);

    return list.hashCode();
  }

  /**
   * Orders by class name when the classes differ, then field by field in wire-id order. For each
   * field, unset sorts before set, and values are compared only when both are set. A null other
   * throws NullPointerException from getClass.
   */
  public int compareTo(LocationVisits other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // If this has minIngressWindowSeconds unset and other has it set, Boolean false compared with
    // true gives a negative result, and no later field is examined.
    lastComparison = Boolean.valueOf(isSetMinIngressWindowSeconds()).compareTo(other.isSetMinIngressWindowSeconds());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMinIngressWindowSeconds()) {
      // Both sides are set here because their flags compared equal just above; the shorts are
      // compared numerically.
      lastComparison = TBaseHelper.compareTo(this.minIngressWindowSeconds, other.minIngressWindowSeconds);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIngressWindowSeconds()).compareTo(other.isSetIngressWindowSeconds());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIngressWindowSeconds()) {
      lastComparison = TBaseHelper.compareTo(this.ingressWindowSeconds, other.ingressWindowSeconds);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIngressWindowExpirySeconds()).compareTo(other.isSetIngressWindowExpirySeconds());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIngressWindowExpirySeconds()) {
      lastComparison = TBaseHelper.compareTo(this.ingressWindowExpirySeconds, other.ingressWindowExpirySeconds);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMaxIngressRadiusMeters()).compareTo(other.isSetMaxIngressRadiusMeters());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMaxIngressRadiusMeters()) {
      // Values are reached only when both radii are set; an unset radius never compares by its
      // stored default.
      lastComparison = TBaseHelper.compareTo(this.maxIngressRadiusMeters, other.maxIngressRadiusMeters);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMaxIngressErrorMeters()).compareTo(other.isSetMaxIngressErrorMeters());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMaxIngressErrorMeters()) {
      lastComparison = TBaseHelper.compareTo(this.maxIngressErrorMeters, other.maxIngressErrorMeters);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMinEgressRadiusMeters()).compareTo(other.isSetMinEgressRadiusMeters());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMinEgressRadiusMeters()) {
      lastComparison = TBaseHelper.compareTo(this.minEgressRadiusMeters, other.minEgressRadiusMeters);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMaxEgressRadiusMeters()).compareTo(other.isSetMaxEgressRadiusMeters());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMaxEgressRadiusMeters()) {
      lastComparison = TBaseHelper.compareTo(this.maxEgressRadiusMeters, other.maxEgressRadiusMeters);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSignificantChangesVisitAccuracyMeters()).compareTo(other.isSetSignificantChangesVisitAccuracyMeters());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSignificantChangesVisitAccuracyMeters()) {
      lastComparison = TBaseHelper.compareTo(this.significantChangesVisitAccuracyMeters, other.significantChangesVisitAccuracyMeters);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for ids other than 1 to 8, exactly as findByThriftId does.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Chooses the standard or tuple reader from the protocol's scheme; the reader fills this object
   * in place instead of building a new one.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    // Chooses the writer the same way, so a protocol must report the same scheme on both ends for
    // the bytes to round-trip.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Lists only set fields, in wire-id order, as name:value pairs; first suppresses the separator
    // before the first pair. With only ingressWindowSeconds = 120 and maxEgressRadiusMeters =
    // 1000.0 set, the result is LocationVisits(ingressWindowSeconds:120,
    // maxEgressRadiusMeters:1000.0). A new object prints LocationVisits().
    StringBuilder sb = new StringBuilder("LocationVisits(");
    boolean first = true;

    if (isSetMinIngressWindowSeconds()) {
      sb.append("minIngressWindowSeconds:");
      sb.append(this.minIngressWindowSeconds);
      first = false;
    }
    if (isSetIngressWindowSeconds()) {
      if (!first) sb.append(", ");
      sb.append("ingressWindowSeconds:");
      sb.append(this.ingressWindowSeconds);
      first = false;
    }
    if (isSetIngressWindowExpirySeconds()) {
      if (!first) sb.append(", ");
      sb.append("ingressWindowExpirySeconds:");
      sb.append(this.ingressWindowExpirySeconds);
      first = false;
    }
    if (isSetMaxIngressRadiusMeters()) {
      if (!first) sb.append(", ");
      sb.append("maxIngressRadiusMeters:");
      sb.append(this.maxIngressRadiusMeters);
      first = false;
    }
    if (isSetMaxIngressErrorMeters()) {
      if (!first) sb.append(", ");
      sb.append("maxIngressErrorMeters:");
      sb.append(this.maxIngressErrorMeters);
      first = false;
    }
    if (isSetMinEgressRadiusMeters()) {
      if (!first) sb.append(", ");
      sb.append("minEgressRadiusMeters:");
      sb.append(this.minEgressRadiusMeters);
      first = false;
    }
    if (isSetMaxEgressRadiusMeters()) {
      if (!first) sb.append(", ");
      sb.append("maxEgressRadiusMeters:");
      sb.append(this.maxEgressRadiusMeters);
      first = false;
    }
    if (isSetSignificantChangesVisitAccuracyMeters()) {
      if (!first) sb.append(", ");
      sb.append("significantChangesVisitAccuracyMeters:");
      sb.append(this.significantChangesVisitAccuracyMeters);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Empty because every field is optional. The standard reader calls it after reading and the
   * standard writer before writing; the tuple scheme never calls it.
   */
  public void validate() throws TException {
  }

  /**
   * Loads Thrift objects from Java serialization.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    // With the constructor skipped, fields absent from the stream keep Java's 0 rather than the
    // no-argument defaults. A compact protocol reports the standard scheme, so the field-tagged
    // reader runs, and its TException surfaces as an IOException.
    try {
      // Java deserialization bypasses the constructor, so the isset flags are reset here.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Writes Thrift objects to Java serialization.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Writes the field-tagged compact encoding that readObject expects. Only set fields go out,
      // so the values of unset fields are not carried across Java serialization.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

/**
   * Resets all fields to default values.
  **/
  public void clear() {
    // Zeroing the flag byte first makes every field unset; restoring the constructor's defaults
    // then leaves the object equal to a freshly built one.
    __isset_bitfield = 0;
    this.minIngressWindowSeconds = (short)60;
    this.ingressWindowSeconds = (short)120;
    this.ingressWindowExpirySeconds = (short)7200;
    this.maxIngressRadiusMeters = 20.0D;
    this.maxIngressErrorMeters = 100.0D;
    this.minEgressRadiusMeters = 50.0D;
    this.maxEgressRadiusMeters = 1000.0D;
    this.significantChangesVisitAccuracyMeters = (short)100;
  }

  private static class LocationVisitsStandardSchemeFactory implements SchemeFactory {
    /**
     * Returns a fresh scheme on each call; the scheme has no fields, so nothing is kept between
     * reads or writes.
     */
    public LocationVisitsStandardScheme getScheme() {
      return new LocationVisitsStandardScheme();
    }
  }

  private static class LocationVisitsStandardScheme extends StandardScheme<LocationVisits> {

    /**
     * Reads field headers until STOP and dispatches on the wire id. Fields missing from the stream
     * keep their current value and flag, and no flag is cleared beforehand. Reading into an object
     * that already has set fields therefore merges the two.
     */
    public void read(TProtocol iprot, LocationVisits struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true) {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        switch (schemeField.id) {
          case 1: // MIN_INGRESS_WINDOW_SECONDS
            // A known id with an unexpected wire type is skipped rather than rejected; id 1
            // arriving as an i32 leaves minIngressWindowSeconds and bit 0 unchanged.
            if (schemeField.type == TType.I16) {
              struct.minIngressWindowSeconds = iprot.readI16();
              struct.setMinIngressWindowSecondsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // INGRESS_WINDOW_SECONDS
            if (schemeField.type == TType.I16) {
              struct.ingressWindowSeconds = iprot.readI16();
              struct.setIngressWindowSecondsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // INGRESS_WINDOW_EXPIRY_SECONDS
            if (schemeField.type == TType.I16) {
              struct.ingressWindowExpirySeconds = iprot.readI16();
              struct.setIngressWindowExpirySecondsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // MAX_INGRESS_RADIUS_METERS
            if (schemeField.type == TType.DOUBLE) {
              struct.maxIngressRadiusMeters = iprot.readDouble();
              struct.setMaxIngressRadiusMetersIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // MAX_INGRESS_ERROR_METERS
            if (schemeField.type == TType.DOUBLE) {
              struct.maxIngressErrorMeters = iprot.readDouble();
              struct.setMaxIngressErrorMetersIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // MIN_EGRESS_RADIUS_METERS
            if (schemeField.type == TType.DOUBLE) {
              struct.minEgressRadiusMeters = iprot.readDouble();
              struct.setMinEgressRadiusMetersIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // MAX_EGRESS_RADIUS_METERS
            if (schemeField.type == TType.DOUBLE) {
              struct.maxEgressRadiusMeters = iprot.readDouble();
              struct.setMaxEgressRadiusMetersIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // SIGNIFICANT_CHANGES_VISIT_ACCURACY_METERS
            if (schemeField.type == TType.I16) {
              struct.significantChangesVisitAccuracyMeters = iprot.readI16();
              struct.setSignificantChangesVisitAccuracyMetersIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Ids other than 1 to 8 are skipped according to their wire type, so the fields after
            // them are still read.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Runs after readStructEnd, so any check would see the fully read struct.
      struct.validate();
    }

    public void write(TProtocol oprot, LocationVisits struct) throws TException {
      struct.validate();

      // Only set fields are written, each with its descriptor's id and type, in ascending id
      // order. writeFieldStop then marks the end that the reader loops to.
      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.isSetMinIngressWindowSeconds()) {
        oprot.writeFieldBegin(MIN_INGRESS_WINDOW_SECONDS_FIELD_DESC);
        oprot.writeI16(struct.minIngressWindowSeconds);
        oprot.writeFieldEnd();
      }
      if (struct.isSetIngressWindowSeconds()) {
        oprot.writeFieldBegin(INGRESS_WINDOW_SECONDS_FIELD_DESC);
        oprot.writeI16(struct.ingressWindowSeconds);
        oprot.writeFieldEnd();
      }
      if (struct.isSetIngressWindowExpirySeconds()) {
        oprot.writeFieldBegin(INGRESS_WINDOW_EXPIRY_SECONDS_FIELD_DESC);
        oprot.writeI16(struct.ingressWindowExpirySeconds);
        oprot.writeFieldEnd();
      }
      if (struct.isSetMaxIngressRadiusMeters()) {
        oprot.writeFieldBegin(MAX_INGRESS_RADIUS_METERS_FIELD_DESC);
        oprot.writeDouble(struct.maxIngressRadiusMeters);
        oprot.writeFieldEnd();
      }
      if (struct.isSetMaxIngressErrorMeters()) {
        oprot.writeFieldBegin(MAX_INGRESS_ERROR_METERS_FIELD_DESC);
        oprot.writeDouble(struct.maxIngressErrorMeters);
        oprot.writeFieldEnd();
      }
      if (struct.isSetMinEgressRadiusMeters()) {
        oprot.writeFieldBegin(MIN_EGRESS_RADIUS_METERS_FIELD_DESC);
        oprot.writeDouble(struct.minEgressRadiusMeters);
        oprot.writeFieldEnd();
      }
      if (struct.isSetMaxEgressRadiusMeters()) {
        oprot.writeFieldBegin(MAX_EGRESS_RADIUS_METERS_FIELD_DESC);
        oprot.writeDouble(struct.maxEgressRadiusMeters);
        oprot.writeFieldEnd();
      }
      if (struct.isSetSignificantChangesVisitAccuracyMeters()) {
        oprot.writeFieldBegin(SIGNIFICANT_CHANGES_VISIT_ACCURACY_METERS_FIELD_DESC);
        oprot.writeI16(struct.significantChangesVisitAccuracyMeters);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class LocationVisitsTupleSchemeFactory implements SchemeFactory {
    /**
     * Returns a fresh tuple scheme on each call; like the standard one, it holds no state.
     */
    public LocationVisitsTupleScheme getScheme() {
      return new LocationVisitsTupleScheme();
    }
  }

  private static class LocationVisitsTupleScheme extends TupleScheme<LocationVisits> {

    @Override
    public void write(TProtocol prot, LocationVisits struct) throws TException {
      // Any protocol that is not a TTupleProtocol fails this cast with ClassCastException.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i marks field id i+1 as present. The tuple format carries no per-field ids or types,
      // so the reader relies on this bit numbering and on the values following in the same order.
      BitSet optionals = new BitSet();
      if (struct.isSetMinIngressWindowSeconds()) {
        optionals.set(0);
      }
      if (struct.isSetIngressWindowSeconds()) {
        optionals.set(1);
      }
      if (struct.isSetIngressWindowExpirySeconds()) {
        optionals.set(2);
      }
      if (struct.isSetMaxIngressRadiusMeters()) {
        optionals.set(3);
      }
      if (struct.isSetMaxIngressErrorMeters()) {
        optionals.set(4);
      }
      if (struct.isSetMinEgressRadiusMeters()) {
        optionals.set(5);
      }
      if (struct.isSetMaxEgressRadiusMeters()) {
        optionals.set(6);
      }
      if (struct.isSetSignificantChangesVisitAccuracyMeters()) {
        optionals.set(7);
      }
      // Writes exactly 8 bits, one per field. With only ingressWindowSeconds and
      // significantChangesVisitAccuracyMeters set, bits 1 and 7 go out, followed by two i16 values
      // in that order.
      oprot.writeBitSet(optionals, 8);
      if (struct.isSetMinIngressWindowSeconds()) {
        oprot.writeI16(struct.minIngressWindowSeconds);
      }
      if (struct.isSetIngressWindowSeconds()) {
        oprot.writeI16(struct.ingressWindowSeconds);
      }
      if (struct.isSetIngressWindowExpirySeconds()) {
        oprot.writeI16(struct.ingressWindowExpirySeconds);
      }
      if (struct.isSetMaxIngressRadiusMeters()) {
        oprot.writeDouble(struct.maxIngressRadiusMeters);
      }
      if (struct.isSetMaxIngressErrorMeters()) {
        oprot.writeDouble(struct.maxIngressErrorMeters);
      }
      if (struct.isSetMinEgressRadiusMeters()) {
        oprot.writeDouble(struct.minEgressRadiusMeters);
      }
      if (struct.isSetMaxEgressRadiusMeters()) {
        oprot.writeDouble(struct.maxEgressRadiusMeters);
      }
      if (struct.isSetSignificantChangesVisitAccuracyMeters()) {
        oprot.writeI16(struct.significantChangesVisitAccuracyMeters);
      }
    }

    @Override
    public void read(TProtocol prot, LocationVisits struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the same 8-bit mask the writer produced; each set bit consumes the next value in
      // field order. Reordering these blocks, or the writer's, would shift values into the wrong
      // fields.
      BitSet incoming = iprot.readBitSet(8);
      // A clear bit leaves the field's value and flag as they were, as the standard reader does
      // for fields missing from the stream.
      if (incoming.get(0)) {
        struct.minIngressWindowSeconds = iprot.readI16();
        struct.setMinIngressWindowSecondsIsSet(true);
      }
      if (incoming.get(1)) {
        struct.ingressWindowSeconds = iprot.readI16();
        struct.setIngressWindowSecondsIsSet(true);
      }
      if (incoming.get(2)) {
        struct.ingressWindowExpirySeconds = iprot.readI16();
        struct.setIngressWindowExpirySecondsIsSet(true);
      }
      if (incoming.get(3)) {
        struct.maxIngressRadiusMeters = iprot.readDouble();
        struct.setMaxIngressRadiusMetersIsSet(true);
      }
      if (incoming.get(4)) {
        struct.maxIngressErrorMeters = iprot.readDouble();
        struct.setMaxIngressErrorMetersIsSet(true);
      }
      if (incoming.get(5)) {
        struct.minEgressRadiusMeters = iprot.readDouble();
        struct.setMinEgressRadiusMetersIsSet(true);
      }
      if (incoming.get(6)) {
        struct.maxEgressRadiusMeters = iprot.readDouble();
        struct.setMaxEgressRadiusMetersIsSet(true);
      }
      if (incoming.get(7)) {
        struct.significantChangesVisitAccuracyMeters = iprot.readI16();
        struct.setSignificantChangesVisitAccuracyMetersIsSet(true);
      }
    }
  }

}
