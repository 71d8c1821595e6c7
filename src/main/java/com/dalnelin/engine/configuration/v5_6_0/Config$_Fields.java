/*
 * Maps each of the ten Config fields to its Thrift field id and its name, and resolves either one
 * back to the constant. The constructor stores both values. The static byName table, built once
 * when the enum loads, serves name lookups, while id lookups go through a fixed switch. Config
 * resolves ids through findByThriftId in fieldForId and switches on these constants in its generic
 * get, set and isSet methods.
 */
package com.dalnelin.engine.configuration.v5_6_0;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

/**
 * Maps each Config field to its Thrift id and its name. The ids must match the TField constants
 * in Config.
 */
public enum Config$_Fields
    implements TFieldIdEnum
{
    CONFIG_CHECK_PERIOD_MINUTES((short)1, "configCheckPeriodMinutes"),
    CONFIG_SERVER_BASE_URL((short)2, "configServerBaseUrl"),
    TELEMETRY((short)3, "telemetry"),
    DATAFLOW((short)4, "dataflow"),
    PLACE_ATTACHMENT((short)5, "placeAttachment"),
    LOCATION_VISITS((short)6, "locationVisits"),
    GARAGE_RELEASE((short)7, "garageRelease"),
    USER_INFO((short)8, "userInfo"),
    TILE((short)9, "tile"),
    LOCATION_CONFIG((short)10, "locationConfig");

    private Config$_Fields(short thriftId, String fieldName)
    {
        _thriftId = thriftId;
        _fieldName = fieldName;
    }

    /**
     * Exact, case-sensitive match against the names stored in byName; an unknown name, or null,
     * yields null rather than an exception.
     */
    public static Config$_Fields findByName(String s)
    {
        return (Config$_Fields)byName.get(s);
    }

    /**
     * Ids 1 to 10 map one to one onto the constants; anything else, including 0 or a negative id,
     * returns null.
     */
    public static Config$_Fields findByThriftId(int i)
    {
        switch(i)
        {
        default:
            return null;

        case 1:
            return CONFIG_CHECK_PERIOD_MINUTES;

        case 2:
            return CONFIG_SERVER_BASE_URL;

        case 3:
            return TELEMETRY;

        case 4:
            return DATAFLOW;

        case 5:
            return PLACE_ATTACHMENT;

        case 6:
            return LOCATION_VISITS;

        case 7:
            return GARAGE_RELEASE;

        case 8:
            return USER_INFO;

        case 9:
            return TILE;

        case 10:
            return LOCATION_CONFIG;
        }
    }

    /**
     * Same lookup, but an unknown id such as 11 throws IllegalArgumentException naming the id
     * instead of returning null.
     */
    public static Config$_Fields findByThriftIdOrThrow(int i)
    {
        Config$_Fields config_fields = findByThriftId(i);
        if(config_fields == null)
            throw new IllegalArgumentException((new StringBuilder("Field ")).append(i).append(" doesn't exist!").toString());
        else
            return config_fields;
    }

    public String getFieldName()
    {
        return _fieldName;
    }

    public short getThriftFieldId()
    {
        return _thriftId;
    }

    private static final Map byName;
    private final short _thriftId;
    private final String _fieldName;

    /**
     * An enum's static initializer runs after its constants exist, so allOf sees all ten; the
     * loop's update clause stores each constant under its field name after the body has fetched
     * it.
     */
    static 
    {
        byName = new HashMap();
        Config$_Fields config_fields;
        for(Iterator iterator = EnumSet.allOf(Config$_Fields.class).iterator(); iterator.hasNext(); byName.put(config_fields.getFieldName(), config_fields))
            config_fields = (Config$_Fields)iterator.next();

    }
}
