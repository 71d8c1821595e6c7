/*
 * Maps the two Thrift field ids of LocationConfig, 1 and 2, to enum constants that carry each
 * field's id and wire name. Callers can look a field up by numeric id or by name, and the name
 * index is filled once by the static block after every constant exists.
 */
package com.dalnelin.engine.configuration.v5_6_0;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

public enum LocationConfig$_Fields
  implements TFieldIdEnum
{
  ANDROID_LOCATION_CONFIG((short)1, "androidLocationConfig"), 
  IOS_LOCATION_CONFIG((short)2, "iosLocationConfig");

  private static final Map byName = new HashMap();
  private final short _thriftId;
  private final String _fieldName;

  /**
   * Unknown ids such as 0 or 3 give null rather than an exception; findByThriftIdOrThrow turns
   * that null into an IllegalArgumentException naming the id.
   */
  public static LocationConfig$_Fields findByThriftId(int fieldId)
  {
    LocationConfig$_Fields fields;
    switch (fieldId) {
    case 1:
      fields = ANDROID_LOCATION_CONFIG;
      break;
    case 2:
      fields = IOS_LOCATION_CONFIG;
      break;
    default:
      fields = null;
    }
    return fields;
  }

  public static LocationConfig$_Fields findByThriftIdOrThrow(int fieldId)
  {
    LocationConfig$_Fields fields = findByThriftId(fieldId);
    if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
    return fields;
  }

  public static LocationConfig$_Fields findByName(String name)
  {
    return (LocationConfig$_Fields)byName.get(name);
  }

  private LocationConfig$_Fields(short thriftId, String fieldName)
  {
    this._thriftId = thriftId;
    this._fieldName = fieldName;
  }

  @Override
  public short getThriftFieldId() {
    return this._thriftId;
  }

  @Override
  public String getFieldName() {
    return this._fieldName;
  }

  static
  {
    // The constructor cannot fill byName because the constants are built before that static field
    // is initialized, so names are indexed here instead.
    for (LocationConfig$_Fields field : EnumSet.allOf(LocationConfig$_Fields.class)) {
      byName.put(field.getFieldName(), field);
    }
  }
}
