/*
 * Maps PlaceAttachment's single Thrift field id, 1, to an enum constant that holds that id and its
 * wire name, with lookups by id or by name.
 */
package com.dalnelin.engine.configuration.v5_6_0;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

public enum PlaceAttachment$_Fields
  implements TFieldIdEnum
{
  PLACE_ATTACHMENT_MODEL_URL((short)1, "placeAttachmentModelUrl");

  private static final Map byName = new HashMap();
  private final short _thriftId;
  private final String _fieldName;

  /**
   * Any id other than 1 gives null; findByThriftIdOrThrow turns that null into an
   * IllegalArgumentException naming the id.
   */
  public static PlaceAttachment$_Fields findByThriftId(int fieldId)
  {
    PlaceAttachment$_Fields fields;
    switch (fieldId) {
    case 1:
      fields = PLACE_ATTACHMENT_MODEL_URL;
      break;
    default:
      fields = null;
    }
    return fields;
  }

  public static PlaceAttachment$_Fields findByThriftIdOrThrow(int fieldId)
  {
    PlaceAttachment$_Fields fields = findByThriftId(fieldId);
    if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
    return fields;
  }

  /**
   * Exact, case-sensitive match on the wire name: "placeAttachmentModelUrl" finds the constant,
   * and any other string or null gives null.
   */
  public static PlaceAttachment$_Fields findByName(String name)
  {
    return (PlaceAttachment$_Fields)byName.get(name);
  }

  private PlaceAttachment$_Fields(short thriftId, String fieldName)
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
    // The names are indexed here and not in the constructor, because byName is still uninitialized
    // while the constants are being built.
    for (PlaceAttachment$_Fields field : EnumSet.allOf(PlaceAttachment$_Fields.class)) {
      byName.put(field.getFieldName(), field);
    }
  }
}
