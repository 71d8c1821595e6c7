/*
 * Holds the engine's configuration as a Thrift struct of one short, one string and eight nested
 * structs, all optional. Presence of the short is tracked by a bit in __isset_bitfield, while
 * every other field counts as set when it is non-null. equals, hashCode, compareTo, toString and
 * the copy constructor all go through these presence checks, so an unset field is skipped rather
 * than compared by its value. Reading and writing use the scheme registered for the protocol's
 * scheme class, and Java serialization reuses that path with the compact protocol. The generic
 * getFieldValue, setFieldValue and isSet methods dispatch on Config$_Fields.
 */
package com.dalnelin.engine.configuration.v5_6_0;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import unnamed.StandardSchemeFactory;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.TupleScheme;
import unnamed.TupleSchemeFactory;

/**
 * All configuration information consumers of the engine might need
 */
public class Config implements Serializable, Cloneable, Comparable, TBase
{
    /**
     * Bit index of the period's presence flag within __isset_bitfield; the accessors below use the
     * literal 0, which has to stay equal to this value.
     */
    private static final int __CONFIGCHECKPERIODMINUTES_ISSET_ID = 0;
    /**
     * Struct name written in the struct header when a Config is encoded.
     */
    public static final TStruct STRUCT_DESC = new TStruct("Config");
    /**
     * Each descriptor pairs a field name with its Thrift type code and its id; the ids have to
     * agree with the ones in Config$_Fields.
     */
    public static final TField CONFIG_CHECK_PERIOD_MINUTES_FIELD_DESC = new TField(
            "configCheckPeriodMinutes", (byte) 6, (short) 1);
    public static final TField CONFIG_SERVER_BASE_URL_FIELD_DESC = new TField(
            "configServerBaseUrl", (byte) 11, (short) 2);
    public static final TField TELEMETRY_FIELD_DESC = new TField(
            "telemetry", (byte) 12, (short) 3);
    public static final TField DATAFLOW_FIELD_DESC = new TField(
            "dataflow", (byte) 12, (short) 4);
    public static final TField PLACE_ATTACHMENT_FIELD_DESC = new TField(
            "placeAttachment", (byte) 12, (short) 5);
    public static final TField LOCATION_VISITS_FIELD_DESC = new TField(
            "locationVisits", (byte) 12, (short) 6);
    public static final TField GARAGE_RELEASE_FIELD_DESC = new TField(
            "garageRelease", (byte) 12, (short) 7);
    public static final TField USER_INFO_FIELD_DESC = new TField(
            "userInfo", (byte) 12, (short) 8);
    public static final TField TILE_FIELD_DESC = new TField(
            "tile", (byte) 12, (short) 9);
    public static final TField LOCATION_CONFIG_FIELD_DESC = new TField(
            "locationConfig", (byte) 12, (short) 10);
    /**
     * Scheme factories keyed by scheme class; filled once in the static block and afterwards only
     * read.
     */
    private static final Map schemes;
    private static final Config$_Fields optionals[];
    /**
     * Per-field metadata, wrapped as unmodifiable and also registered for Config in the static
     * block.
     */
    public static final Map metaDataMap;
    /**
     * Presence bits for primitive fields, which cannot be null; only bit 0 is used, for
     * configCheckPeriodMinutes.
     */
    private byte __isset_bitfield;
    /**
     * Assigning this public field directly leaves its presence bit unchanged, so equals, hashCode,
     * compareTo and toString ignore the new value until the bit is set.
     */
    public short configCheckPeriodMinutes;
    /**
     * For this field and each struct field below, null means unset; assigning null directly has
     * the same effect as calling the matching unset method.
     */
    public String configServerBaseUrl;
    public Telemetry telemetry;
    public Dataflow dataflow;
    public PlaceAttachment placeAttachment;
    public LocationVisits locationVisits;
    public GarageRelease garageRelease;
    public UserInfo userInfo;
    public Tile tile;
    public LocationConfig locationConfig;

    /**
     * Both defaults are assigned, but only the URL becomes set: the period holds 1440 with its
     * presence bit clear, so a new Config reports isSetConfigCheckPeriodMinutes() as false while
     * getConfigCheckPeriodMinutes() returns 1440.
     */
    public Config()
    {
        __isset_bitfield = 0;
        configCheckPeriodMinutes = 1440;
        configServerBaseUrl = "https://api.vendor.example/engine/configuration/";
    }

    /**
     * Copies presence exactly; this constructor does not run the defaulting one, so a field that
     * is unset in the source stays null or unset here. Nested structs are duplicated through their
     * own copy constructors, so later changes to them do not reach the source; the string
     * reference is shared, as Java strings cannot change.
     */
    public Config(Config config)
    {
        __isset_bitfield = config.__isset_bitfield;
        configCheckPeriodMinutes = config.configCheckPeriodMinutes;
        if(config.isSetConfigServerBaseUrl())
            configServerBaseUrl = config.configServerBaseUrl;
        if(config.isSetTelemetry())
            telemetry = new Telemetry(config.telemetry);
        if(config.isSetDataflow())
            dataflow = new Dataflow(config.dataflow);
        if(config.isSetPlaceAttachment())
            placeAttachment = new PlaceAttachment(config.placeAttachment);
        if(config.isSetLocationVisits())
            locationVisits = new LocationVisits(config.locationVisits);
        if(config.isSetGarageRelease())
            garageRelease = new GarageRelease(config.garageRelease);
        if(config.isSetUserInfo())
            userInfo = new UserInfo(config.userInfo);
        if(config.isSetTile())
            tile = new Tile(config.tile);
        if(config.isSetLocationConfig())
            locationConfig = new LocationConfig(config.locationConfig);
    }

    /**
     * Java deserialization does not run Config's constructors, so the presence bits are cleared
     * explicitly before read fills the object from the compact-protocol bytes on the stream. A
     * TException is wrapped in an IOException to fit the serialization signature.
     */
    private void readObject(ObjectInputStream objectinputstream)
        throws IOException, ClassNotFoundException
    {
        try
        {
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(objectinputstream)));
        }
        catch(TException texception)
        {
            throw new IOException(texception);
        }
    }

    /**
     * Replaces default field serialization with the compact-protocol encoding produced by write,
     * so readObject has to decode with the same protocol; a TException becomes an IOException.
     */
    private void writeObject(ObjectOutputStream objectoutputstream)
        throws IOException
    {
        try
        {
            write(new TCompactProtocol(new TIOStreamTransport(objectoutputstream)));
        }
        catch(TException texception)
        {
            throw new IOException(texception);
        }
    }

    /**
     * Restores the state of a freshly constructed Config: the period is 1440 but unset, the URL is
     * at its default and therefore set, and all eight nested structs are null.
     */
    public void clear()
    {
        __isset_bitfield = 0;
        configCheckPeriodMinutes = 1440;
        configServerBaseUrl = "https://api.vendor.example/engine/configuration/";
        telemetry = null;
        dataflow = null;
        placeAttachment = null;
        locationVisits = null;
        garageRelease = null;
        userInfo = null;
        tile = null;
        locationConfig = null;
    }

    /**
     * Orders first by class name when the classes differ, then field by field in id order. For
     * each field an unset value sorts before a set one, because Boolean false compares below true,
     * and values are compared only when both sides are set. Example: with equal period and URL, if
     * only the argument has telemetry, the result is negative and no later field is examined. The
     * result is 0 only when every field matches in both presence and value.
     */
    public int compareTo(Config config)
    {
        if(!getClass().equals(config.getClass()))
            return getClass().getName().compareTo(config.getClass().getName());
        int i;
        i = Boolean.valueOf(isSetConfigCheckPeriodMinutes()).compareTo(Boolean.valueOf(config.isSetConfigCheckPeriodMinutes()));
        if(i != 0)
            return i;
        if(isSetConfigCheckPeriodMinutes())
        {
            i = TBaseHelper.compareTo(configCheckPeriodMinutes, config.configCheckPeriodMinutes);
            if(i != 0)
                return i;
        }
        // The same presence-then-value step repeats for each later field in id order; reordering
        // these blocks would change the sort order.
        i = Boolean.valueOf(isSetConfigServerBaseUrl()).compareTo(Boolean.valueOf(config.isSetConfigServerBaseUrl()));
        if(i != 0)
            return i;
        if(isSetConfigServerBaseUrl())
        {
            i = TBaseHelper.compareTo(configServerBaseUrl, config.configServerBaseUrl);
            if(i != 0)
                return i;
        }
        i = Boolean.valueOf(isSetTelemetry()).compareTo(Boolean.valueOf(config.isSetTelemetry()));
        if(i != 0)
            return i;
        if(isSetTelemetry())
        {
            i = TBaseHelper.compareTo(telemetry, config.telemetry);
            if(i != 0)
                return i;
        }
        i = Boolean.valueOf(isSetDataflow()).compareTo(Boolean.valueOf(config.isSetDataflow()));
        if(i != 0)
            return i;
        if(isSetDataflow())
        {
            i = TBaseHelper.compareTo(dataflow, config.dataflow);
            if(i != 0)
                return i;
        }
        i = Boolean.valueOf(isSetPlaceAttachment()).compareTo(Boolean.valueOf(config.isSetPlaceAttachment()));
        if(i != 0)
            return i;
        if(isSetPlaceAttachment())
        {
            i = TBaseHelper.compareTo(placeAttachment, config.placeAttachment);
            if(i != 0)
                return i;
        }
        i = Boolean.valueOf(isSetLocationVisits()).compareTo(Boolean.valueOf(config.isSetLocationVisits()));
        if(i != 0)
            return i;
        if(isSetLocationVisits())
        {
            i = TBaseHelper.compareTo(locationVisits, config.locationVisits);
            if(i != 0)
                return i;
        }
        i = Boolean.valueOf(isSetGarageRelease()).compareTo(Boolean.valueOf(config.isSetGarageRelease()));
        if(i != 0)
            return i;
        if(isSetGarageRelease())
        {
            i = TBaseHelper.compareTo(garageRelease, config.garageRelease);
            if(i != 0)
                return i;
        }
        i = Boolean.valueOf(isSetUserInfo()).compareTo(Boolean.valueOf(config.isSetUserInfo()));
        if(i != 0)
            return i;
        if(isSetUserInfo())
        {
            i = TBaseHelper.compareTo(userInfo, config.userInfo);
            if(i != 0)
                return i;
        }
        i = Boolean.valueOf(isSetTile()).compareTo(Boolean.valueOf(config.isSetTile()));
        if(i != 0)
            return i;
        if(isSetTile())
        {
            i = TBaseHelper.compareTo(tile, config.tile);
            if(i != 0)
                return i;
        }
        i = Boolean.valueOf(isSetLocationConfig()).compareTo(Boolean.valueOf(config.isSetLocationConfig()));
        if(i != 0)
            return i;
        if(isSetLocationConfig())
        {
            i = TBaseHelper.compareTo(locationConfig, config.locationConfig);
            if(i != 0)
                return i;
        }
        return 0;
    }

    /**
     * Casts first, so a non-Config argument throws ClassCastException, and a null argument throws
     * NullPointerException when compareTo(Config) calls getClass on it.
     */
    public int compareTo(Object other)
    {
        return compareTo((Config)other);
    }

    /**
     * The result shares no nested struct with this object, because it is built by the copy
     * constructor.
     */
    public Config deepCopy()
    {
        return new Config(this);
    }

    /**
     * Each field passes when both sides lack it, fails when only one side has it, and otherwise
     * compares values. Unset periods are never compared, so two Configs with different period
     * values but both bits clear are equal.
     */
    public boolean equals(Config config)
    {
        if(config == null)
            return false;
        boolean thisPresent = isSetConfigCheckPeriodMinutes();
        boolean thatPresent = config.isSetConfigCheckPeriodMinutes();
        if(thisPresent || thatPresent)
        {
            if(!thisPresent || !thatPresent)
                return false;
            if(configCheckPeriodMinutes != config.configCheckPeriodMinutes)
                return false;
        }
        thisPresent = isSetConfigServerBaseUrl();
        thatPresent = config.isSetConfigServerBaseUrl();
        if(thisPresent || thatPresent)
        {
            if(!thisPresent || !thatPresent)
                return false;
            if(!configServerBaseUrl.equals(config.configServerBaseUrl))
                return false;
        }
        thisPresent = isSetTelemetry();
        thatPresent = config.isSetTelemetry();
        if(thisPresent || thatPresent)
        {
            if(!thisPresent || !thatPresent)
                return false;
            if(!telemetry.equals(config.telemetry))
                return false;
        }
        thisPresent = isSetDataflow();
        thatPresent = config.isSetDataflow();
        if(thisPresent || thatPresent)
        {
            if(!thisPresent || !thatPresent)
                return false;
            if(!dataflow.equals(config.dataflow))
                return false;
        }
        thisPresent = isSetPlaceAttachment();
        thatPresent = config.isSetPlaceAttachment();
        if(thisPresent || thatPresent)
        {
            if(!thisPresent || !thatPresent)
                return false;
            if(!placeAttachment.equals(config.placeAttachment))
                return false;
        }
        thisPresent = isSetLocationVisits();
        thatPresent = config.isSetLocationVisits();
        if(thisPresent || thatPresent)
        {
            if(!thisPresent || !thatPresent)
                return false;
            if(!locationVisits.equals(config.locationVisits))
                return false;
        }
        thisPresent = isSetGarageRelease();
        thatPresent = config.isSetGarageRelease();
        if(thisPresent || thatPresent)
        {
            if(!thisPresent || !thatPresent)
                return false;
            if(!garageRelease.equals(config.garageRelease))
                return false;
        }
        thisPresent = isSetUserInfo();
        thatPresent = config.isSetUserInfo();
        if(thisPresent || thatPresent)
        {
            if(!thisPresent || !thatPresent)
                return false;
            if(!userInfo.equals(config.userInfo))
                return false;
        }
        thisPresent = isSetTile();
        thatPresent = config.isSetTile();
        if(thisPresent || thatPresent)
        {
            if(!thisPresent || !thatPresent)
                return false;
            if(!tile.equals(config.tile))
                return false;
        }
        thisPresent = isSetLocationConfig();
        thatPresent = config.isSetLocationConfig();
        if(thisPresent || thatPresent)
            if(!thisPresent || !thatPresent)
                return false;
            else
            if(!locationConfig.equals(config.locationConfig))
                return false;
        return true;
    }

    /**
     * Anything that is not a Config, null included, is unequal; a Config goes on to the
     * field-by-field comparison.
     */
    public boolean equals(Object other)
    {
        if(other == null)
            return false;
        if(other instanceof Config)
            return equals((Config)other);
        else
            return false;
    }

    /**
     * Unknown ids yield null, following Config$_Fields.findByThriftId.
     */
    public Config$_Fields fieldForId(int i)
    {
        return Config$_Fields.findByThriftId(i);
    }

    public short getConfigCheckPeriodMinutes()
    {
        return configCheckPeriodMinutes;
    }

    public String getConfigServerBaseUrl()
    {
        return configServerBaseUrl;
    }

    public Dataflow getDataflow()
    {
        return dataflow;
    }

    /**
     * Returns the stored field whether or not it is set. The period comes back boxed as a Short,
     * even 1440 with its bit clear, and an unset struct field comes back null. A null key makes
     * the enum switch throw NullPointerException.
     */
    public Object getFieldValue(Config$_Fields config_fields)
    {
        switch(config_fields)
        {
        default:
            throw new IllegalStateException();

        case CONFIG_CHECK_PERIOD_MINUTES:
            return Short.valueOf(getConfigCheckPeriodMinutes());

        case CONFIG_SERVER_BASE_URL:
            return getConfigServerBaseUrl();

        case TELEMETRY:
            return getTelemetry();

        case DATAFLOW:
            return getDataflow();

        case PLACE_ATTACHMENT:
            return getPlaceAttachment();

        case LOCATION_VISITS:
            return getLocationVisits();

        case GARAGE_RELEASE:
            return getGarageRelease();

        case USER_INFO:
            return getUserInfo();

        case TILE:
            return getTile();

        case LOCATION_CONFIG:
            return getLocationConfig();
        }
    }

    /**
     * The cast throws ClassCastException for a key from another field enum.
     */
    public Object getFieldValue(TFieldIdEnum fieldkey)
    {
        return getFieldValue((Config$_Fields)fieldkey);
    }

    public GarageRelease getGarageRelease()
    {
        return garageRelease;
    }

    public LocationConfig getLocationConfig()
    {
        return locationConfig;
    }

    public LocationVisits getLocationVisits()
    {
        return locationVisits;
    }

    public PlaceAttachment getPlaceAttachment()
    {
        return placeAttachment;
    }

    public Telemetry getTelemetry()
    {
        return telemetry;
    }

    public Tile getTile()
    {
        return tile;
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    /**
     * Builds a list holding a presence flag for each field, followed by the value only when that
     * field is set, and hashes the list. Unset values are skipped exactly as equals skips them, so
     * equal Configs get equal hashes. Example: a new Config yields false, true, the URL, then
     * eight false entries, 11 elements in total.
     */
    public int hashCode()
    {
        ArrayList arraylist = new ArrayList();
        boolean present = isSetConfigCheckPeriodMinutes();
        arraylist.add(Boolean.valueOf(present));
        if(present)
            arraylist.add(Short.valueOf(configCheckPeriodMinutes));
        present = isSetConfigServerBaseUrl();
        arraylist.add(Boolean.valueOf(present));
        if(present)
            arraylist.add(configServerBaseUrl);
        present = isSetTelemetry();
        arraylist.add(Boolean.valueOf(present));
        if(present)
            arraylist.add(telemetry);
        present = isSetDataflow();
        arraylist.add(Boolean.valueOf(present));
        if(present)
            arraylist.add(dataflow);
        present = isSetPlaceAttachment();
        arraylist.add(Boolean.valueOf(present));
        if(present)
            arraylist.add(placeAttachment);
        present = isSetLocationVisits();
        arraylist.add(Boolean.valueOf(present));
        if(present)
            arraylist.add(locationVisits);
        present = isSetGarageRelease();
        arraylist.add(Boolean.valueOf(present));
        if(present)
            arraylist.add(garageRelease);
        present = isSetUserInfo();
        arraylist.add(Boolean.valueOf(present));
        if(present)
            arraylist.add(userInfo);
        present = isSetTile();
        arraylist.add(Boolean.valueOf(present));
        if(present)
            arraylist.add(tile);
        present = isSetLocationConfig();
        arraylist.add(Boolean.valueOf(present));
        if(present)
            arraylist.add(locationConfig);
        // List.hashCode combines element hashes in order, so the position of each flag affects the
        // result.
        return arraylist.hashCode();
    }

    /**
     * A null key throws IllegalArgumentException before the switch is reached; each constant
     * routes to its own presence check.
     */
    public boolean isSet(Config$_Fields config_fields)
    {
        if(config_fields == null)
            throw new IllegalArgumentException();
        switch(config_fields)
        {
        default:
            throw new IllegalStateException();

        case CONFIG_CHECK_PERIOD_MINUTES:
            return isSetConfigCheckPeriodMinutes();

        case CONFIG_SERVER_BASE_URL:
            return isSetConfigServerBaseUrl();

        case TELEMETRY:
            return isSetTelemetry();

        case DATAFLOW:
            return isSetDataflow();

        case PLACE_ATTACHMENT:
            return isSetPlaceAttachment();

        case LOCATION_VISITS:
            return isSetLocationVisits();

        case GARAGE_RELEASE:
            return isSetGarageRelease();

        case USER_INFO:
            return isSetUserInfo();

        case TILE:
            return isSetTile();

        case LOCATION_CONFIG:
            return isSetLocationConfig();
        }
    }

    public boolean isSet(TFieldIdEnum fieldkey)
    {
        return isSet((Config$_Fields)fieldkey);
    }

    /**
     * Presence of the period lives only in bit 0 of __isset_bitfield and not in the value, so a
     * period of 0 can still count as set.
     */
    public boolean isSetConfigCheckPeriodMinutes()
    {
        return EncodingUtils.testBit(__isset_bitfield, 0);
    }

    /**
     * Non-null means set; the same rule holds for every object field below.
     */
    public boolean isSetConfigServerBaseUrl()
    {
        return configServerBaseUrl != null;
    }

    public boolean isSetDataflow()
    {
        return dataflow != null;
    }

    public boolean isSetGarageRelease()
    {
        return garageRelease != null;
    }

    public boolean isSetLocationConfig()
    {
        return locationConfig != null;
    }

    public boolean isSetLocationVisits()
    {
        return locationVisits != null;
    }

    public boolean isSetPlaceAttachment()
    {
        return placeAttachment != null;
    }

    public boolean isSetTelemetry()
    {
        return telemetry != null;
    }

    public boolean isSetTile()
    {
        return tile != null;
    }

    public boolean isSetUserInfo()
    {
        return userInfo != null;
    }

    /**
     * The scheme is looked up by protocol.getScheme(). Only StandardScheme and TupleScheme are
     * registered, so any other key yields null and the call throws NullPointerException.
     */
    public void read(TProtocol protocol)
        throws TException
    {
        ((SchemeFactory)schemes.get(protocol.getScheme())).getScheme().read(protocol, this);
    }

    /**
     * Stores the value and marks it present, then returns this so setters can be chained.
     */
    public Config setConfigCheckPeriodMinutes(short value)
    {
        configCheckPeriodMinutes = value;
        setConfigCheckPeriodMinutesIsSet(true);
        return this;
    }

    /**
     * Only flips the presence bit and leaves the stored value as it is, so setting it to true
     * right after clear() exposes 1440 as the period.
     */
    public void setConfigCheckPeriodMinutesIsSet(boolean value)
    {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 0, value);
    }

    /**
     * Passing null unsets the URL; returns this for chaining.
     */
    public Config setConfigServerBaseUrl(String value)
    {
        configServerBaseUrl = value;
        return this;
    }

    /**
     * Passing true does nothing, because presence follows from a non-null value; false drops the
     * value. The IsSet methods of the other object fields behave the same way.
     */
    public void setConfigServerBaseUrlIsSet(boolean value)
    {
        if(!value)
            configServerBaseUrl = null;
    }

    public Config setDataflow(Dataflow value)
    {
        dataflow = value;
        return this;
    }

    public void setDataflowIsSet(boolean value)
    {
        if(!value)
            dataflow = null;
    }

    /**
     * A null value unsets the chosen field, and any other value is cast to that field's type, so
     * the period needs a Short and an Integer would throw ClassCastException. A null key throws
     * NullPointerException at the switch.
     */
    public void setFieldValue(Config$_Fields config_fields, Object value)
    {
        switch(config_fields)
        {
        case CONFIG_CHECK_PERIOD_MINUTES:
            if(value == null)
            {
                unsetConfigCheckPeriodMinutes();
                return;
            } else
            {
                setConfigCheckPeriodMinutes(((Short)value).shortValue());
                return;
            }

        case CONFIG_SERVER_BASE_URL:
            if(value == null)
                unsetConfigServerBaseUrl();
            else
                setConfigServerBaseUrl((String)value);
            return;

        case TELEMETRY:
            if(value == null)
                unsetTelemetry();
            else
                setTelemetry((Telemetry)value);
            return;

        case DATAFLOW:
            if(value == null)
                unsetDataflow();
            else
                setDataflow((Dataflow)value);
            return;

        case PLACE_ATTACHMENT:
            if(value == null)
                unsetPlaceAttachment();
            else
                setPlaceAttachment((PlaceAttachment)value);
            return;

        case LOCATION_VISITS:
            if(value == null)
                unsetLocationVisits();
            else
                setLocationVisits((LocationVisits)value);
            return;

        case GARAGE_RELEASE:
            if(value == null)
                unsetGarageRelease();
            else
                setGarageRelease((GarageRelease)value);
            return;

        case USER_INFO:
            if(value == null)
                unsetUserInfo();
            else
                setUserInfo((UserInfo)value);
            return;

        case TILE:
            if(value == null)
                unsetTile();
            else
                setTile((Tile)value);
            return;

        case LOCATION_CONFIG:
            if(value == null)
                unsetLocationConfig();
            else
                setLocationConfig((LocationConfig)value);
            return;
        }
    }

    public void setFieldValue(TFieldIdEnum fieldkey, Object value)
    {
        setFieldValue((Config$_Fields)fieldkey, value);
    }

    public Config setGarageRelease(GarageRelease value)
    {
        garageRelease = value;
        return this;
    }

    public void setGarageReleaseIsSet(boolean value)
    {
        if(!value)
            garageRelease = null;
    }

    public Config setLocationConfig(LocationConfig value)
    {
        locationConfig = value;
        return this;
    }

    public void setLocationConfigIsSet(boolean value)
    {
        if(!value)
            locationConfig = null;
    }

    public Config setLocationVisits(LocationVisits value)
    {
        locationVisits = value;
        return this;
    }

    public void setLocationVisitsIsSet(boolean value)
    {
        if(!value)
            locationVisits = null;
    }

    public Config setPlaceAttachment(PlaceAttachment value)
    {
        placeAttachment = value;
        return this;
    }

    public void setPlaceAttachmentIsSet(boolean value)
    {
        if(!value)
            placeAttachment = null;
    }

    public Config setTelemetry(Telemetry value)
    {
        telemetry = value;
        return this;
    }

    public void setTelemetryIsSet(boolean value)
    {
        if(!value)
            telemetry = null;
    }

    public Config setTile(Tile value)
    {
        tile = value;
        return this;
    }

    public void setTileIsSet(boolean value)
    {
        if(!value)
            tile = null;
    }

    public Config setUserInfo(UserInfo value)
    {
        userInfo = value;
        return this;
    }

    public void setUserInfoIsSet(boolean value)
    {
        if(!value)
            userInfo = null;
    }

    /**
     * Lists only the fields that are set, in id order, separated by ", "; first records whether a
     * separator is needed yet. A new Config therefore prints only its URL, because the period bit
     * is clear.
     */
    public String toString()
    {
        StringBuilder stringbuilder = new StringBuilder("Config(");
        boolean first = true;
        if(isSetConfigCheckPeriodMinutes())
        {
            stringbuilder.append("configCheckPeriodMinutes:");
            stringbuilder.append(configCheckPeriodMinutes);
            first = false;
        }
        if(isSetConfigServerBaseUrl())
        {
            if(!first)
                stringbuilder.append(", ");
            stringbuilder.append("configServerBaseUrl:");
            if(configServerBaseUrl == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(configServerBaseUrl);
            first = false;
        }
        if(isSetTelemetry())
        {
            if(!first)
                stringbuilder.append(", ");
            stringbuilder.append("telemetry:");
            if(telemetry == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(telemetry);
            first = false;
        }
        if(isSetDataflow())
        {
            if(!first)
                stringbuilder.append(", ");
            stringbuilder.append("dataflow:");
            if(dataflow == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(dataflow);
            first = false;
        }
        if(isSetPlaceAttachment())
        {
            if(!first)
                stringbuilder.append(", ");
            stringbuilder.append("placeAttachment:");
            if(placeAttachment == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(placeAttachment);
            first = false;
        }
        if(isSetLocationVisits())
        {
            if(!first)
                stringbuilder.append(", ");
            stringbuilder.append("locationVisits:");
            if(locationVisits == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(locationVisits);
            first = false;
        }
        if(isSetGarageRelease())
        {
            if(!first)
                stringbuilder.append(", ");
            stringbuilder.append("garageRelease:");
            if(garageRelease == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(garageRelease);
            first = false;
        }
        if(isSetUserInfo())
        {
            if(!first)
                stringbuilder.append(", ");
            stringbuilder.append("userInfo:");
            if(userInfo == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(userInfo);
            first = false;
        }
        if(isSetTile())
        {
            if(!first)
                stringbuilder.append(", ");
            stringbuilder.append("tile:");
            if(tile == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(tile);
            first = false;
        }
        if(isSetLocationConfig())
        {
            if(!first)
                stringbuilder.append(", ");
            stringbuilder.append("locationConfig:");
            if(locationConfig == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(locationConfig);
        }
        stringbuilder.append(")");
        return stringbuilder.toString();
    }

    /**
     * Clears only the presence bit; the stored number is kept and still returned by
     * getConfigCheckPeriodMinutes.
     */
    public void unsetConfigCheckPeriodMinutes()
    {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, 0);
    }

    public void unsetConfigServerBaseUrl()
    {
        configServerBaseUrl = null;
    }

    public void unsetDataflow()
    {
        dataflow = null;
    }

    public void unsetGarageRelease()
    {
        garageRelease = null;
    }

    public void unsetLocationConfig()
    {
        locationConfig = null;
    }

    public void unsetLocationVisits()
    {
        locationVisits = null;
    }

    public void unsetPlaceAttachment()
    {
        placeAttachment = null;
    }

    public void unsetTelemetry()
    {
        telemetry = null;
    }

    public void unsetTile()
    {
        tile = null;
    }

    public void unsetUserInfo()
    {
        userInfo = null;
    }

    /**
     * No field is required, so only the nested structs that are present get checked, each by its
     * own validate and in id order; the first TException ends the check.
     */
    public void validate()
        throws TException
    {
        if(telemetry != null)
            telemetry.validate();
        if(dataflow != null)
            dataflow.validate();
        if(placeAttachment != null)
            placeAttachment.validate();
        if(locationVisits != null)
            locationVisits.validate();
        if(garageRelease != null)
            garageRelease.validate();
        if(userInfo != null)
            userInfo.validate();
        if(tile != null)
            tile.validate();
        if(locationConfig != null)
            locationConfig.validate();
    }

    /**
     * Dispatches the same way read does, through the scheme factory registered for
     * protocol.getScheme().
     */
    public void write(TProtocol protocol)
        throws TException
    {
        ((SchemeFactory)schemes.get(protocol.getScheme())).getScheme().write(protocol, this);
    }

    static 
    {
        // Keys are scheme classes, matched against protocol.getScheme() in read and write.
        schemes = new HashMap();
        schemes.put(StandardScheme.class, new StandardSchemeFactory());
        schemes.put(TupleScheme.class, new TupleSchemeFactory());
        // Lists all ten fields, in id order, as optional.
        Config$_Fields fields[] = new Config$_Fields[10];
        fields[0] = Config$_Fields.CONFIG_CHECK_PERIOD_MINUTES;
        fields[1] = Config$_Fields.CONFIG_SERVER_BASE_URL;
        fields[2] = Config$_Fields.TELEMETRY;
        fields[3] = Config$_Fields.DATAFLOW;
        fields[4] = Config$_Fields.PLACE_ATTACHMENT;
        fields[5] = Config$_Fields.LOCATION_VISITS;
        fields[6] = Config$_Fields.GARAGE_RELEASE;
        fields[7] = Config$_Fields.USER_INFO;
        fields[8] = Config$_Fields.TILE;
        fields[9] = Config$_Fields.LOCATION_CONFIG;
        optionals = fields;
        Map map = new EnumMap(Config$_Fields.class);
        // Type codes follow Thrift's TType: 6 is i16, 11 is string and 12 is struct. They agree
        // with the TField constants at the top. Requirement type 2 marks the field optional.
        map.put(Config$_Fields.CONFIG_CHECK_PERIOD_MINUTES, new FieldMetaData("configCheckPeriodMinutes", (byte)2, new FieldValueMetaData((byte)6)));
        map.put(Config$_Fields.CONFIG_SERVER_BASE_URL, new FieldMetaData("configServerBaseUrl", (byte)2, new FieldValueMetaData((byte)11)));
        map.put(Config$_Fields.TELEMETRY, new FieldMetaData("telemetry", (byte)2, new StructMetaData((byte)12, Telemetry.class)));
        map.put(Config$_Fields.DATAFLOW, new FieldMetaData("dataflow", (byte)2, new StructMetaData((byte)12, Dataflow.class)));
        map.put(Config$_Fields.PLACE_ATTACHMENT, new FieldMetaData("placeAttachment", (byte)2, new StructMetaData((byte)12, PlaceAttachment.class)));
        map.put(Config$_Fields.LOCATION_VISITS, new FieldMetaData("locationVisits", (byte)2, new StructMetaData((byte)12, LocationVisits.class)));
        map.put(Config$_Fields.GARAGE_RELEASE, new FieldMetaData("garageRelease", (byte)2, new StructMetaData((byte)12, GarageRelease.class)));
        map.put(Config$_Fields.USER_INFO, new FieldMetaData("userInfo", (byte)2, new StructMetaData((byte)12, UserInfo.class)));
        map.put(Config$_Fields.TILE, new FieldMetaData("tile", (byte)2, new StructMetaData((byte)12, Tile.class)));
        map.put(Config$_Fields.LOCATION_CONFIG, new FieldMetaData("locationConfig", (byte)2, new StructMetaData((byte)12, LocationConfig.class)));
        // Wrapped as unmodifiable before it is published, so callers cannot alter the shared
        // metadata.
        metaDataMap = Collections.unmodifiableMap(map);
        // Registers the map in Thrift's global struct-metadata registry under Config.class, where
        // FieldMetaData.getStructMetaDataMap can find it.
        FieldMetaData.addStructMetaDataMap(Config.class, metaDataMap);
    }
}
