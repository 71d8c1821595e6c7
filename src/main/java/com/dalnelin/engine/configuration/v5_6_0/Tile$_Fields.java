/*
 * Maps each field of the Tile struct to its numeric Thrift id and its wire name, so serializers
 * and reflective accessors can turn an id or a name back into a constant. Name lookups go through
 * a map filled once when the class loads, and id lookups go through a switch.
 */
package com.dalnelin.engine.configuration.v5_6_0;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

public enum Tile$_Fields implements TFieldIdEnum {
    SERVER_BASE_URL((short) 1, "serverBaseUrl");

    /**
     * Filled in the static block below from every constant and keyed by wire name, so findByName
     * returns null for any name not in it.
     */
    private static final Map<String, Tile$_Fields> byName = new HashMap<String, Tile$_Fields>();
    static {
        for (final Tile$_Fields field : EnumSet.allOf(Tile$_Fields.class)) {
            byName.put(field.getFieldName(), field);
        }
    }

    private final short _thriftId;
    private final String _fieldName;

    Tile$_Fields(final short thriftId, final String fieldName) {
        _thriftId = thriftId;
        _fieldName = fieldName;
    }

    public static Tile$_Fields findByName(final String name) {
        return byName.get(name);
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static Tile$_Fields findByThriftId(final int fieldId) {
        // Id 1 must stay equal to the constant's own id and to the id in Tile's field descriptor;
        // any other id, including 0 or a negative one, yields null.
        switch (fieldId) {
            case 1:
                return SERVER_BASE_URL;
            default:
                return null;
        }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
     */
    public static Tile$_Fields findByThriftIdOrThrow(final int fieldId) {
        final Tile$_Fields fields = findByThriftId(fieldId);
        if (fields == null) {
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        return fields;
    }

    public String getFieldName() {
        return _fieldName;
    }

    public short getThriftFieldId() {
        return _thriftId;
    }
}
