package com.dalnelin.engine.configuration.v5_6_0;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

/**
 * Each constant's id and name must match the field descriptors in AndroidLocationConfig.
 */
public enum AndroidLocationConfig$_Fields implements TFieldIdEnum {
  ENGINE_SETTINGS((short)1, "engineSettings"),
  OG_SETTINGS((short)2, "ogSettings");

  private static final Map<String, AndroidLocationConfig$_Fields> byName = new HashMap<String, AndroidLocationConfig$_Fields>();

  static {
    // Built once at class initialization; field names must be unique or a later one replaces an
    // earlier one.
    for (AndroidLocationConfig$_Fields field : EnumSet.allOf(AndroidLocationConfig$_Fields.class)) {
      byName.put(field.getFieldName(), field);
    }
  }

  /**
   * Find the _Fields constant that matches fieldId, or null if its not found.
   */
  public static AndroidLocationConfig$_Fields findByThriftId(int fieldId) {
    // An id with no matching field returns null.
    switch(fieldId) {
      case 1: // ENGINE_SETTINGS
        return ENGINE_SETTINGS;
      case 2: // OG_SETTINGS
        return OG_SETTINGS;
      default:
        return null;
    }
  }

  /**
   * Find the _Fields constant that matches fieldId, throwing an exception
   * if it is not found.
   */
  public static AndroidLocationConfig$_Fields findByThriftIdOrThrow(int fieldId) {
    // Use this variant where an unknown id is an error.
    AndroidLocationConfig$_Fields fields = findByThriftId(fieldId);
    if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
    return fields;
  }

  /**
   * Find the _Fields constant that matches name, or null if its not found.
   */
  public static AndroidLocationConfig$_Fields findByName(String name) {
    // An unknown or null name returns null.
    return byName.get(name);
  }

  private final short _thriftId;
  private final String _fieldName;

  AndroidLocationConfig$_Fields(short thriftId, String fieldName) {
    _thriftId = thriftId;
    _fieldName = fieldName;
  }

  @Override
  public short getThriftFieldId() {
    return _thriftId;
  }

  @Override
  public String getFieldName() {
    return _fieldName;
  }
}
