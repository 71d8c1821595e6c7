/*
 * Maps the two Thrift field ids of the location-settings struct, 1 and 2, to enum constants that
 * carry each field's wire id and name, so serializers and reflective accessors can resolve a field
 * by name or by number. Name lookup goes through a map filled once when the enum loads, while id
 * lookup is a fixed switch.
 */
package com.dalnelin.engine.configuration.v5_6_0;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

public enum AndroidLocationSettings$_Fields implements TFieldIdEnum {
    FOREGROUND_SETTINGS((short) 1, "foregroundSettings"),
    BACKGROUND_SETTINGS((short) 2, "backgroundSettings");

    /**
     * Filled by the static block below from every constant; findByName returns null for a name
     * that is not in it.
     */
    private static final Map byName = new HashMap();
    private final String _fieldName;
    private final short _thriftId;

    static {
        for (AndroidLocationSettings$_Fields _fields : EnumSet.allOf(AndroidLocationSettings$_Fields.class)) {
            byName.put(_fields.getFieldName(), _fields);
        }
    }

    AndroidLocationSettings$_Fields(short thriftId, String fieldName) {
        this._thriftId = thriftId;
        this._fieldName = fieldName;
    }

    public static AndroidLocationSettings$_Fields findByName(String name) {
        return (AndroidLocationSettings$_Fields) byName.get(name);
    }

    /**
     * Returns null for any id other than 1 or 2, such as 3, so callers can skip unknown fields
     * instead of failing.
     */
    public static AndroidLocationSettings$_Fields findByThriftId(int fieldId) {
        switch (fieldId) {
            case 1:
                return FOREGROUND_SETTINGS;
            case 2:
                return BACKGROUND_SETTINGS;
            default:
                return null;
        }
    }

    /**
     * Use this where an unknown id must stop processing rather than be skipped.
     */
    public static AndroidLocationSettings$_Fields findByThriftIdOrThrow(int fieldId) {
        AndroidLocationSettings$_Fields fields = findByThriftId(fieldId);
        if (fields != null) {
            return fields;
        }
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
    }

    @Override
    public short getThriftFieldId() {
        return this._thriftId;
    }

    @Override
    public String getFieldName() {
        return this._fieldName;
    }
}
