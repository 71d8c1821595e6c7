package com.dalnelin.engine.configuration.v5_6_0;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

/**
 * The set of fields this struct contains, along with convenience methods
 * for finding and manipulating them.
 */
public enum IosLocationConfig$_Fields implements TFieldIdEnum {
    /**
     * Ids 1 and 2 must stay equal to the ids in ENGINE_SETTINGS_FIELD_DESC and
     * OG_SETTINGS_FIELD_DESC, and the names must stay equal to the TField names.
     */
    ENGINE_SETTINGS((short) 1, "engineSettings"),
    OG_SETTINGS((short) 2, "ogSettings");

    private static final Map<String, IosLocationConfig$_Fields> byName =
        new HashMap<String, IosLocationConfig$_Fields>();

    static {
        // Runs after the constants exist, so every constant is keyed by its field name.
        for (IosLocationConfig$_Fields field : EnumSet.allOf(IosLocationConfig$_Fields.class))
            byName.put(field.getFieldName(), field);
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static IosLocationConfig$_Fields findByThriftId(int fieldId) {
        // An unknown id gives null rather than an error, and fieldForId passes that null on.
        switch (fieldId) {
            case 1: return ENGINE_SETTINGS;
            case 2: return OG_SETTINGS;
            default: return null;
        }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static IosLocationConfig$_Fields findByThriftIdOrThrow(int fieldId) {
        IosLocationConfig$_Fields fields = findByThriftId(fieldId);
        // For example, id 3 gives "Field 3 doesn't exist!".
        if (fields == null)
            throw new IllegalArgumentException("Field " + fieldId + " doesn't " +
                "exist!");
        return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static IosLocationConfig$_Fields findByName(String name) {
        return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    IosLocationConfig$_Fields(short thriftId, String fieldName) {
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
