/*
 * Maps each of the ten Telemetry struct fields to its Thrift field id and its wire name, and
 * resolves lookups in both directions. Ids are matched by a switch in findByThriftId. Names are
 * looked up in a HashMap that is filled once, when the enum class initializes. Both lookups return
 * null for an unknown key, and findByThriftIdOrThrow turns that null into an exception.
 */
package com.dalnelin.engine.configuration.v5_6_0;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

/**
 * Fields for Telemetry.
 */
public enum Telemetry$_Fields implements TFieldIdEnum {
    TELEMETRY_SERVER_URL((short)1, "telemetryServerUrl"),
    REQUIRE_WIFI((short)2, "requireWifi"),
    MIN_BATTERY_CHARGE((short)3, "minBatteryCharge"),
    MAX_WAIT_MINUTES((short)4, "maxWaitMinutes"),
    SEND_BUFFER_SIZE_KB((short)5, "sendBufferSizeKb"),
    MAX_BUFFER_SIZE_KB((short)6, "maxBufferSizeKb"),
    MAX_RETRIES((short)7, "maxRetries"),
    BASE_RETRY_DELAY_SECONDS((short)8, "baseRetryDelaySeconds"),
    ALWAYS_ENTRY_TYPE_WHITELIST((short)9, "alwaysEntryTypeWhitelist"),
    PERMISSION_PERMITTING_ENTRY_TYPE_WHITELIST((short)10, "permissionPermittingEntryTypeWhitelist");

    /**
     * Keyed by the wire name, not the constant name, so findByName("requireWifi") finds
     * REQUIRE_WIFI while findByName("REQUIRE_WIFI") returns null.
     */
    private static final Map<String, Telemetry$_Fields> byName = new HashMap<String, Telemetry$_Fields>();

    static {
        // Enum constants are always created before the class's static blocks run, so allOf already
        // holds all ten constants when this loop fills the map.
        for (Telemetry$_Fields field : EnumSet.allOf(Telemetry$_Fields.class)) {
            byName.put(field.getFieldName(), field);
        }
    }

    /**
     * Find the field constant that matches fieldId, or null if it is not found.
     */
    public static Telemetry$_Fields findByThriftId(int fieldId) {
        // Ids are matched as ints, so a short id passed in is simply widened. Id 0, negative ids
        // and anything above 10 fall through to the default.
        switch(fieldId) {
            case 1: // TELEMETRY_SERVER_URL
                return TELEMETRY_SERVER_URL;
            case 2: // REQUIRE_WIFI
                return REQUIRE_WIFI;
            case 3: // MIN_BATTERY_CHARGE
                return MIN_BATTERY_CHARGE;
            case 4: // MAX_WAIT_MINUTES
                return MAX_WAIT_MINUTES;
            case 5: // SEND_BUFFER_SIZE_KB
                return SEND_BUFFER_SIZE_KB;
            case 6: // MAX_BUFFER_SIZE_KB
                return MAX_BUFFER_SIZE_KB;
            case 7: // MAX_RETRIES
                return MAX_RETRIES;
            case 8: // BASE_RETRY_DELAY_SECONDS
                return BASE_RETRY_DELAY_SECONDS;
            case 9: // ALWAYS_ENTRY_TYPE_WHITELIST
                return ALWAYS_ENTRY_TYPE_WHITELIST;
            case 10: // PERMISSION_PERMITTING_ENTRY_TYPE_WHITELIST
                return PERMISSION_PERMITTING_ENTRY_TYPE_WHITELIST;
            default:
                return null;
        }
    }

    /**
     * Find the field constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static Telemetry$_Fields findByThriftIdOrThrow(int fieldId) {
        Telemetry$_Fields fields = findByThriftId(fieldId);
        // For example, fieldId 11 produces the message "Field 11 doesn't exist!" instead of a null
        // return.
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
    }

    /**
     * Find the field constant that matches name, or null if it is not found.
     */
    public static Telemetry$_Fields findByName(String name) {
        return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    Telemetry$_Fields(short thriftId, String fieldName) {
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
