/*
 * Maps the two fields of the UserInfo struct, orgId and factualUserId, to their Thrift ids 1 and 2
 * and to their wire names. This lets serializers and reflective accessors turn an id or a name
 * back into a constant. Name lookups use a map built once when the class loads, and id lookups use
 * a switch.
 */
package com.dalnelin.engine.configuration.v5_6_0;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

public enum UserInfo$_Fields implements TFieldIdEnum {
    ORG_ID((short) 1, "orgId"),
    FACTUAL_USER_ID((short) 2, "factualUserId");

    /**
     * Built in the static block from every constant and keyed by exact wire name, so a name that
     * is not in it, including one with different casing, gives null.
     */
    private static final Map<String, UserInfo$_Fields> byName = new HashMap<String, UserInfo$_Fields>();
    static {
        for (final UserInfo$_Fields field : EnumSet.allOf(UserInfo$_Fields.class)) {
            byName.put(field.getFieldName(), field);
        }
    }

    private final short _thriftId;

    private final String _fieldName;

    UserInfo$_Fields(final short thriftId, final String fieldName) {
        _thriftId = thriftId;
        _fieldName = fieldName;
    }

    public static UserInfo$_Fields findByName(final String name) {
        return byName.get(name);
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static UserInfo$_Fields findByThriftId(final int fieldId) {
        // Each id must match the constant's own id and UserInfo's descriptors; for example, 2
        // gives FACTUAL_USER_ID and 3 gives null.
        switch (fieldId) {
            case 1:
                return ORG_ID;
            case 2:
                return FACTUAL_USER_ID;
            default:
                return null;
        }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
     */
    public static UserInfo$_Fields findByThriftIdOrThrow(final int fieldId) {
        final UserInfo$_Fields fields = findByThriftId(fieldId);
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
