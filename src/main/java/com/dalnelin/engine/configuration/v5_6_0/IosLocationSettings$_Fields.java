package com.dalnelin.engine.configuration.v5_6_0;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

/**
 * The set of fields this struct contains, along with convenience methods
 * for finding and manipulating them.
 */
public enum IosLocationSettings$_Fields implements TFieldIdEnum {
    /**
     * Ids 1 and 2 must match FOREGROUND_SETTINGS_FIELD_DESC and BACKGROUND_SETTINGS_FIELD_DESC,
     * and the names must match the TField names.
     */
    FOREGROUND_SETTINGS((short) 1, "foregroundSettings"),
    BACKGROUND_SETTINGS((short) 2, "backgroundSettings");

    private static final Map<String, IosLocationSettings$_Fields> byName =
        new HashMap<String, IosLocationSettings$_Fields>();

    static {
        // Runs once all constants exist, so findByName finds every field by its name. Any other
        // name gives null.
        for (IosLocationSettings$_Fields field : EnumSet.allOf(IosLocationSettings$_Fields.class))
            byName.put(field.getFieldName(), field);
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static IosLocationSettings$_Fields findByThriftId(int fieldId) {
        // An unknown id returns null instead of throwing, and fieldForId returns that null as is.
        switch (fieldId) {
            case 1: return FOREGROUND_SETTINGS;
            case 2: return BACKGROUND_SETTINGS;
            default: return null;
        }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static IosLocationSettings$_Fields findByThriftIdOrThrow(int fieldId) {
        IosLocationSettings$_Fields fields = findByThriftId(fieldId);
        // For example, id 0 gives "Field 0 doesn't exist!".
        if (fields == null)
            throw new IllegalArgumentException("Field " + fieldId + " doesn't " +
                "exist!");
        return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static IosLocationSettings$_Fields findByName(String name) {
        return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    IosLocationSettings$_Fields(short thriftId, String fieldName) {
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
