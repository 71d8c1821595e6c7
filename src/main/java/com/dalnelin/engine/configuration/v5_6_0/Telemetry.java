/*
 * Holds one telemetry configuration as a Thrift struct with ten optional fields: a URL string, a
 * boolean flag, six short limits and two string sets. Presence is tracked in two ways. The string
 * and the sets count as set when they are non-null, while each of the seven primitives owns a bit
 * in __isset_bitfield that its setter raises and its unset method clears. The constructor and
 * clear put the primitives at fixed defaults without raising those bits, so defaults count as
 * unset for equals, hashCode, compareTo and toString. Encoding is delegated: read and write pick a
 * scheme factory by the protocol's scheme class, and Java serialization is routed through the
 * compact protocol.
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.protocol.TCompactProtocol;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.protocol.TStruct;
import unnamed.TelemetryStandardSchemeFactory;
import unnamed.TelemetryTupleSchemeFactory;
import org.apache.thrift.scheme.TupleScheme;

public class Telemetry implements Serializable, Cloneable, Comparable<Telemetry>, TBase<Telemetry, Telemetry$_Fields> {
    public static final TStruct STRUCT_DESC = new TStruct("Telemetry");

     /**
      * Each descriptor pairs a wire name with a Thrift type code and the field id used in
      * Telemetry$_Fields. Per Thrift's TType constants, 11 is string, 2 is bool, 6 is i16 and 14
      * is set.
      */
     public static final TField TELEMETRY_SERVER_URL_FIELD_DESC = new TField("telemetryServerUrl", (byte) 11, (short) 1);
     public static final TField REQUIRE_WIFI_FIELD_DESC = new TField("requireWifi", (byte) 2, (short) 2);
     public static final TField MIN_BATTERY_CHARGE_FIELD_DESC = new TField("minBatteryCharge", (byte) 6, (short) 3);
     public static final TField MAX_WAIT_MINUTES_FIELD_DESC = new TField("maxWaitMinutes", (byte) 6, (short) 4);
     public static final TField SEND_BUFFER_SIZE_KB_FIELD_DESC = new TField("sendBufferSizeKb", (byte) 6, (short) 5);
     public static final TField MAX_BUFFER_SIZE_KB_FIELD_DESC = new TField("maxBufferSizeKb", (byte) 6, (short) 6);
     public static final TField MAX_RETRIES_FIELD_DESC = new TField("maxRetries", (byte) 6, (short) 7);
     public static final TField BASE_RETRY_DELAY_SECONDS_FIELD_DESC = new TField("baseRetryDelaySeconds", (byte) 6, (short) 8);
     public static final TField ALWAYS_ENTRY_TYPE_WHITELIST_FIELD_DESC = new TField("alwaysEntryTypeWhitelist", (byte) 14, (short) 9);
     public static final TField PERMISSION_PERMITTING_ENTRY_TYPE_WHITELIST_FIELD_DESC = new TField("permissionPermittingEntryTypeWhitelist", (byte) 14, (short) 10);

    /**
     * Keyed by scheme class. read and write look up the factory whose key equals the protocol's
     * getScheme() result, so the standard and tuple encodings each get their own scheme object.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new TelemetryStandardSchemeFactory(null));
        schemes.put(TupleScheme.class, new TelemetryTupleSchemeFactory(null));
    }

    /**
     * Null means unset; this field has no isset bit.
     */
    public String telemetryServerUrl;
    /**
     * The primitives below cannot be null, so whether each one was set is kept in
     * __isset_bitfield, using bits 0 to 6 in declaration order.
     */
    public boolean requireWifi;
    public short minBatteryCharge;
    public short maxWaitMinutes;
    public short sendBufferSizeKb;
    public short maxBufferSizeKb;
    public short maxRetries;
    public short baseRetryDelaySeconds;
    /**
     * Both sets are stored by reference, either as passed in or as a HashSet created on first add.
     * Null means unset, and an empty set still counts as set.
     */
    public Set<String> alwaysEntryTypeWhitelist;
    public Set<String> permissionPermittingEntryTypeWhitelist;

    /**
     * Per-field metadata keyed by the enum. It is filled in an EnumMap and then wrapped
     * unmodifiable, so later puts through this reference throw.
     */
    public static final Map<Telemetry$_Fields, FieldMetaData> metaDataMap;

    static {
        Map<Telemetry$_Fields, FieldMetaData> tmpMap = new EnumMap<Telemetry$_Fields, FieldMetaData>(Telemetry$_Fields.class);
        // Requirement byte 2 is Thrift's optional level, and every field here uses it, matching
        // the optionals array. The value type codes repeat those of the field descriptors above.
        tmpMap.put(Telemetry$_Fields.TELEMETRY_SERVER_URL, new FieldMetaData("telemetryServerUrl", (byte) 2, 
            new FieldValueMetaData((byte) 11)));
        tmpMap.put(Telemetry$_Fields.REQUIRE_WIFI, new FieldMetaData("requireWifi", (byte) 2, 
            new FieldValueMetaData((byte) 2)));
        tmpMap.put(Telemetry$_Fields.MIN_BATTERY_CHARGE, new FieldMetaData("minBatteryCharge", (byte) 2, 
            new FieldValueMetaData((byte) 6)));
        tmpMap.put(Telemetry$_Fields.MAX_WAIT_MINUTES, new FieldMetaData("maxWaitMinutes", (byte) 2, 
            new FieldValueMetaData((byte) 6)));
        tmpMap.put(Telemetry$_Fields.SEND_BUFFER_SIZE_KB, new FieldMetaData("sendBufferSizeKb", (byte) 2, 
            new FieldValueMetaData((byte) 6)));
        tmpMap.put(Telemetry$_Fields.MAX_BUFFER_SIZE_KB, new FieldMetaData("maxBufferSizeKb", (byte) 2, 
            new FieldValueMetaData((byte) 6)));
        tmpMap.put(Telemetry$_Fields.MAX_RETRIES, new FieldMetaData("maxRetries", (byte) 2, 
            new FieldValueMetaData((byte) 6)));
        tmpMap.put(Telemetry$_Fields.BASE_RETRY_DELAY_SECONDS, new FieldMetaData("baseRetryDelaySeconds", (byte) 2, 
            new FieldValueMetaData((byte) 6)));
        // The two set entries nest a string element type (11) inside a set type (14).
        tmpMap.put(Telemetry$_Fields.ALWAYS_ENTRY_TYPE_WHITELIST, new FieldMetaData("alwaysEntryTypeWhitelist", (byte) 2, 
            new SetMetaData((byte) 14, 
                new FieldValueMetaData((byte) 11))));
        tmpMap.put(Telemetry$_Fields.PERMISSION_PERMITTING_ENTRY_TYPE_WHITELIST, new FieldMetaData("permissionPermittingEntryTypeWhitelist", (byte) 2, 
            new SetMetaData((byte) 14, 
                new FieldValueMetaData((byte) 11))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map under this class, so Thrift's class-keyed metadata lookup can find the
        // field list.
        FieldMetaData.addStructMetaDataMap(Telemetry.class, metaDataMap);
    }

    /**
     * Defaults are written straight to the fields rather than through the setters, so no isset bit
     * is raised. A new instance reports isSetMaxRetries() as false even though getMaxRetries()
     * returns 30.
     */
    public Telemetry() {
        this.requireWifi = false;
        this.minBatteryCharge = 10;
        this.maxWaitMinutes = 240;
        this.sendBufferSizeKb = 30;
        this.maxBufferSizeKb = 256;
        this.maxRetries = 30;
        this.baseRetryDelaySeconds = 15;
    }

    /**
     * Copying the bitfield first carries over which primitives were set. The URL string is shared,
     * since strings are immutable. Each set is rebuilt as a new HashSet, so later edits to either
     * object's set do not reach the other, while an unset object field stays null in the copy.
     */
    public Telemetry(Telemetry other) {
        __isset_bitfield = other.__isset_bitfield;
        if (other.isSetTelemetryServerUrl()) {
            this.telemetryServerUrl = other.telemetryServerUrl;
        }
        this.requireWifi = other.requireWifi;
        this.minBatteryCharge = other.minBatteryCharge;
        this.maxWaitMinutes = other.maxWaitMinutes;
        this.sendBufferSizeKb = other.sendBufferSizeKb;
        this.maxBufferSizeKb = other.maxBufferSizeKb;
        this.maxRetries = other.maxRetries;
        this.baseRetryDelaySeconds = other.baseRetryDelaySeconds;
        if (other.isSetAlwaysEntryTypeWhitelist()) {
            Set<String> __this__alwaysEntryTypeWhitelist = new HashSet<String>();
            for (String other_element : other.alwaysEntryTypeWhitelist) {
                __this__alwaysEntryTypeWhitelist.add(other_element);
            }
            this.alwaysEntryTypeWhitelist = __this__alwaysEntryTypeWhitelist;
        }
        if (other.isSetPermissionPermittingEntryTypeWhitelist()) {
            Set<String> __this__permissionPermittingEntryTypeWhitelist = new HashSet<String>();
            for (String other_element : other.permissionPermittingEntryTypeWhitelist) {
                __this__permissionPermittingEntryTypeWhitelist.add(other_element);
            }
            this.permissionPermittingEntryTypeWhitelist = __this__permissionPermittingEntryTypeWhitelist;
        }
    }

    /**
     * Delegates to the copy constructor, so the result shares no set with this instance.
     */
    public Telemetry deepCopy() {
        return new Telemetry(this);
    }

    @Override
    public void clear() {
        // Zeroing the bitfield together with restoring the default values returns the object to
        // the same state the no-argument constructor leaves.
        __isset_bitfield = 0;
        // Object fields go back to null, which is their unset state.
        this.telemetryServerUrl = null;
        this.requireWifi = false;
        this.minBatteryCharge = 10;
        this.maxWaitMinutes = 240;
        this.sendBufferSizeKb = 30;
        this.maxBufferSizeKb = 256;
        this.maxRetries = 30;
        this.baseRetryDelaySeconds = 15;
        this.alwaysEntryTypeWhitelist = null;
        this.permissionPermittingEntryTypeWhitelist = null;
    }

    /**
     * Returns null when the URL is unset.
     */
    public String getTelemetryServerUrl() {
        return this.telemetryServerUrl;
    }

    /**
     * Presence of the URL is its non-null value, so passing null here has the same effect as
     * unsetTelemetryServerUrl.
     */
    public Telemetry setTelemetryServerUrl(String telemetryServerUrl) {
        this.telemetryServerUrl = telemetryServerUrl;
        return this;
    }

    public void unsetTelemetryServerUrl() {
        this.telemetryServerUrl = null;
    }

    public boolean isSetTelemetryServerUrl() {
        return this.telemetryServerUrl != null;
    }

    /**
     * Passing true has no effect, because this field's presence is defined by a non-null value and
     * cannot be raised without one. Passing false drops the URL.
     */
    public void setTelemetryServerUrlIsSet(boolean value) {
        if (!value) {
            this.telemetryServerUrl = null;
        }
    }

    public boolean isRequireWifi() {
        return this.requireWifi;
    }

    /**
     * Raises the bit even when the value equals the default false, so an explicit false can be
     * told apart from one never set.
     */
    public Telemetry setRequireWifi(boolean requireWifi) {
        this.requireWifi = requireWifi;
        setRequireWifiIsSet(true);
        return this;
    }

    /**
     * Clears only the bit and leaves the stored value in place, so isRequireWifi() keeps returning
     * the last value.
     */
    public void unsetRequireWifi() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __REQUIREWIFI_ISSET_ID);
    }

    public boolean isSetRequireWifi() {
        return EncodingUtils.testBit(__isset_bitfield, __REQUIREWIFI_ISSET_ID);
    }

    public void setRequireWifiIsSet(boolean value) {
        // EncodingUtils.setBit sets or clears bit 0 depending on value and leaves the other six
        // bits as they were.
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __REQUIREWIFI_ISSET_ID, value);
    }

    public short getMinBatteryCharge() {
        return this.minBatteryCharge;
    }

    /**
     * Follows the same pattern as requireWifi, using bit 1. Any short from -32768 to 32767 is
     * stored as given, with no range check here.
     */
    public Telemetry setMinBatteryCharge(short minBatteryCharge) {
        this.minBatteryCharge = minBatteryCharge;
        // Raises the bit even if the value equals the default 10, so equals then treats this
        // instance as differing from a fresh one.
        setMinBatteryChargeIsSet(true);
        return this;
    }

    /**
     * The stored value stays in place; only the presence bit goes down.
     */
    public void unsetMinBatteryCharge() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MINBATTERYCHARGE_ISSET_ID);
    }

    public boolean isSetMinBatteryCharge() {
        return EncodingUtils.testBit(__isset_bitfield, __MINBATTERYCHARGE_ISSET_ID);
    }

    public void setMinBatteryChargeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MINBATTERYCHARGE_ISSET_ID, value);
    }

    public short getMaxWaitMinutes() {
        return this.maxWaitMinutes;
    }

    /**
     * Uses bit 2. The default 240 is replaced, and the field now counts as set.
     */
    public Telemetry setMaxWaitMinutes(short maxWaitMinutes) {
        this.maxWaitMinutes = maxWaitMinutes;
        setMaxWaitMinutesIsSet(true);
        return this;
    }

    public void unsetMaxWaitMinutes() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MAXWAITMINUTES_ISSET_ID);
    }

    public boolean isSetMaxWaitMinutes() {
        return EncodingUtils.testBit(__isset_bitfield, __MAXWAITMINUTES_ISSET_ID);
    }

    public void setMaxWaitMinutesIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MAXWAITMINUTES_ISSET_ID, value);
    }

    public short getSendBufferSizeKb() {
        return this.sendBufferSizeKb;
    }

    /**
     * Uses bit 3; otherwise the same as the other short setters.
     */
    public Telemetry setSendBufferSizeKb(short sendBufferSizeKb) {
        this.sendBufferSizeKb = sendBufferSizeKb;
        setSendBufferSizeKbIsSet(true);
        return this;
    }

    public void unsetSendBufferSizeKb() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SENDBUFFERSIZEKB_ISSET_ID);
    }

    public boolean isSetSendBufferSizeKb() {
        return EncodingUtils.testBit(__isset_bitfield, __SENDBUFFERSIZEKB_ISSET_ID);
    }

    public void setSendBufferSizeKbIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SENDBUFFERSIZEKB_ISSET_ID, value);
    }

    public short getMaxBufferSizeKb() {
        return this.maxBufferSizeKb;
    }

    /**
     * Uses bit 4; otherwise the same as the other short setters.
     */
    public Telemetry setMaxBufferSizeKb(short maxBufferSizeKb) {
        this.maxBufferSizeKb = maxBufferSizeKb;
        setMaxBufferSizeKbIsSet(true);
        return this;
    }

    public void unsetMaxBufferSizeKb() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MAXBUFFERSIZEKB_ISSET_ID);
    }

    public boolean isSetMaxBufferSizeKb() {
        return EncodingUtils.testBit(__isset_bitfield, __MAXBUFFERSIZEKB_ISSET_ID);
    }

    public void setMaxBufferSizeKbIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MAXBUFFERSIZEKB_ISSET_ID, value);
    }

    public short getMaxRetries() {
        return this.maxRetries;
    }

    /**
     * Uses bit 5. Setting 30 explicitly still raises the bit, even though 30 is also the default.
     */
    public Telemetry setMaxRetries(short maxRetries) {
        this.maxRetries = maxRetries;
        setMaxRetriesIsSet(true);
        return this;
    }

    public void unsetMaxRetries() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MAXRETRIES_ISSET_ID);
    }

    public boolean isSetMaxRetries() {
        return EncodingUtils.testBit(__isset_bitfield, __MAXRETRIES_ISSET_ID);
    }

    public void setMaxRetriesIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MAXRETRIES_ISSET_ID, value);
    }

    public short getBaseRetryDelaySeconds() {
        return this.baseRetryDelaySeconds;
    }

    /**
     * Uses bit 6, the highest bit in use, so all seven flags fit in the single byte of
     * __isset_bitfield.
     */
    public Telemetry setBaseRetryDelaySeconds(short baseRetryDelaySeconds) {
        this.baseRetryDelaySeconds = baseRetryDelaySeconds;
        setBaseRetryDelaySecondsIsSet(true);
        return this;
    }

    public void unsetBaseRetryDelaySeconds() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __BASERETRYDELAYSECONDS_ISSET_ID);
    }

    public boolean isSetBaseRetryDelaySeconds() {
        return EncodingUtils.testBit(__isset_bitfield, __BASERETRYDELAYSECONDS_ISSET_ID);
    }

    public void setBaseRetryDelaySecondsIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __BASERETRYDELAYSECONDS_ISSET_ID, value);
    }

    /**
     * Returns 0 both when the set is unset and when it is set but empty, so the size cannot tell
     * the two apart. Use isSetAlwaysEntryTypeWhitelist to check presence.
     */
    public int getAlwaysEntryTypeWhitelistSize() {
        return (this.alwaysEntryTypeWhitelist == null) ? 0 : this.alwaysEntryTypeWhitelist.size();
    }

    /**
     * Returns null rather than an empty iterator when the set is unset, so callers must check
     * before looping.
     */
    public Iterator<String> getAlwaysEntryTypeWhitelistIterator() {
        return (this.alwaysEntryTypeWhitelist == null) ? null : this.alwaysEntryTypeWhitelist.iterator();
    }

    /**
     * Creates the set on first use, which also makes the field count as set. Adding a string that
     * is already present leaves the set unchanged.
     */
    public void addToAlwaysEntryTypeWhitelist(String elem) {
        if (this.alwaysEntryTypeWhitelist == null) {
            this.alwaysEntryTypeWhitelist = new HashSet<String>();
        }
        this.alwaysEntryTypeWhitelist.add(elem);
    }

    /**
     * Returns the live set, so changes made through it alter this struct directly.
     */
    public Set<String> getAlwaysEntryTypeWhitelist() {
        return this.alwaysEntryTypeWhitelist;
    }

    /**
     * Stores the caller's set itself rather than a copy. Passing null has the same effect as
     * unsetting.
     */
    public Telemetry setAlwaysEntryTypeWhitelist(Set<String> alwaysEntryTypeWhitelist) {
        this.alwaysEntryTypeWhitelist = alwaysEntryTypeWhitelist;
        return this;
    }

    public void unsetAlwaysEntryTypeWhitelist() {
        this.alwaysEntryTypeWhitelist = null;
    }

    public boolean isSetAlwaysEntryTypeWhitelist() {
        return this.alwaysEntryTypeWhitelist != null;
    }

    /**
     * As with the URL, true does nothing and false drops the set.
     */
    public void setAlwaysEntryTypeWhitelistIsSet(boolean value) {
        if (!value) {
            this.alwaysEntryTypeWhitelist = null;
        }
    }

    /**
     * Like the other whitelist, this returns 0 for both an unset set and an empty set.
     */
    public int getPermissionPermittingEntryTypeWhitelistSize() {
        return (this.permissionPermittingEntryTypeWhitelist == null) ? 0 : this.permissionPermittingEntryTypeWhitelist.size();
    }

    /**
     * Returns null when the set is unset.
     */
    public Iterator<String> getPermissionPermittingEntryTypeWhitelistIterator() {
        return (this.permissionPermittingEntryTypeWhitelist == null) ? null : this.permissionPermittingEntryTypeWhitelist.iterator();
    }

    /**
     * Creates a HashSet on first use, which also marks the field as set; duplicate strings are
     * absorbed by the set.
     */
    public void addToPermissionPermittingEntryTypeWhitelist(String elem) {
        if (this.permissionPermittingEntryTypeWhitelist == null) {
            this.permissionPermittingEntryTypeWhitelist = new HashSet<String>();
        }
        this.permissionPermittingEntryTypeWhitelist.add(elem);
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<String> getPermissionPermittingEntryTypeWhitelist() {
        return this.permissionPermittingEntryTypeWhitelist;
    }

    /**
     * Keeps the caller's reference as is; null unsets the field.
     */
    public Telemetry setPermissionPermittingEntryTypeWhitelist(Set<String> permissionPermittingEntryTypeWhitelist) {
        this.permissionPermittingEntryTypeWhitelist = permissionPermittingEntryTypeWhitelist;
        return this;
    }

    public void unsetPermissionPermittingEntryTypeWhitelist() {
        this.permissionPermittingEntryTypeWhitelist = null;
    }

    public boolean isSetPermissionPermittingEntryTypeWhitelist() {
        return this.permissionPermittingEntryTypeWhitelist != null;
    }

    public void setPermissionPermittingEntryTypeWhitelistIsSet(boolean value) {
        if (!value) {
            this.permissionPermittingEntryTypeWhitelist = null;
        }
    }

    /**
     * A null value unsets the field. Any other value is cast to the field's type, so a wrong type
     * throws ClassCastException; for example, an Integer for MIN_BATTERY_CHARGE fails because the
     * cast expects Short. A null field throws NullPointerException from the enum switch.
     */
    public void setFieldValue(Telemetry$_Fields field, Object value) {
        switch (field) {
        case TELEMETRY_SERVER_URL:
            if (value == null) {
                unsetTelemetryServerUrl();
            } else {
                setTelemetryServerUrl((String)value);
            }
            break;

        case REQUIRE_WIFI:
            if (value == null) {
                // For primitives, unsetting clears the bit but keeps the old value.
                unsetRequireWifi();
            } else {
                // The Boolean is unboxed, and the setter raises the bit.
                setRequireWifi((Boolean)value);
            }
            break;

        case MIN_BATTERY_CHARGE:
            if (value == null) {
                unsetMinBatteryCharge();
            } else {
                // Goes through the setter, so the value is stored and bit 1 is raised.
                setMinBatteryCharge((Short)value);
            }
            break;

        case MAX_WAIT_MINUTES:
            if (value == null) {
                unsetMaxWaitMinutes();
            } else {
                setMaxWaitMinutes((Short)value);
            }
            break;

        case SEND_BUFFER_SIZE_KB:
            if (value == null) {
                unsetSendBufferSizeKb();
            } else {
                setSendBufferSizeKb((Short)value);
            }
            break;

        case MAX_BUFFER_SIZE_KB:
            if (value == null) {
                unsetMaxBufferSizeKb();
            } else {
                setMaxBufferSizeKb((Short)value);
            }
            break;

        case MAX_RETRIES:
            if (value == null) {
                unsetMaxRetries();
            } else {
                setMaxRetries((Short)value);
            }
            break;

        case BASE_RETRY_DELAY_SECONDS:
            if (value == null) {
                unsetBaseRetryDelaySeconds();
            } else {
                setBaseRetryDelaySeconds((Short)value);
            }
            break;

        case ALWAYS_ENTRY_TYPE_WHITELIST:
            if (value == null) {
                unsetAlwaysEntryTypeWhitelist();
            } else {
                // The set itself is stored, not copied, so later changes by the caller show up
                // here.
                setAlwaysEntryTypeWhitelist((Set<String>)value);
            }
            break;

        case PERMISSION_PERMITTING_ENTRY_TYPE_WHITELIST:
            if (value == null) {
                unsetPermissionPermittingEntryTypeWhitelist();
            } else {
                setPermissionPermittingEntryTypeWhitelist((Set<String>)value);
            }
            break;

        }
    }

    /**
     * Returns the stored value whether or not the field is set, boxing primitives. After
     * construction, MAX_RETRIES still yields 30 while isSet reports false, so check isSet first
     * where presence matters.
     */
    public Object getFieldValue(Telemetry$_Fields field) {
        switch (field) {
        case TELEMETRY_SERVER_URL:
            return getTelemetryServerUrl();

        case REQUIRE_WIFI:
            return isRequireWifi();

        case MIN_BATTERY_CHARGE:
            return getMinBatteryCharge();

        case MAX_WAIT_MINUTES:
            return getMaxWaitMinutes();

        case SEND_BUFFER_SIZE_KB:
            return getSendBufferSizeKb();

        case MAX_BUFFER_SIZE_KB:
            return getMaxBufferSizeKb();

        case MAX_RETRIES:
            return getMaxRetries();

        case BASE_RETRY_DELAY_SECONDS:
            return getBaseRetryDelaySeconds();

        case ALWAYS_ENTRY_TYPE_WHITELIST:
            return getAlwaysEntryTypeWhitelist();

        case PERMISSION_PERMITTING_ENTRY_TYPE_WHITELIST:
            return getPermissionPermittingEntryTypeWhitelist();

        }
        // All ten constants return inside the switch, so this line is reached only if the enum
        // gains a constant that has no case here.
        throw new IllegalStateException();
    }

    /**
     * Unlike getFieldValue and setFieldValue, this method rejects a null field with
     * IllegalArgumentException before the switch.
     */
    public boolean isSet(Telemetry$_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case TELEMETRY_SERVER_URL:
            return isSetTelemetryServerUrl();
        case REQUIRE_WIFI:
            return isSetRequireWifi();
        case MIN_BATTERY_CHARGE:
            return isSetMinBatteryCharge();
        case MAX_WAIT_MINUTES:
            return isSetMaxWaitMinutes();
        case SEND_BUFFER_SIZE_KB:
            return isSetSendBufferSizeKb();
        case MAX_BUFFER_SIZE_KB:
            return isSetMaxBufferSizeKb();
        case MAX_RETRIES:
            return isSetMaxRetries();
        case BASE_RETRY_DELAY_SECONDS:
            return isSetBaseRetryDelaySeconds();
        case ALWAYS_ENTRY_TYPE_WHITELIST:
            return isSetAlwaysEntryTypeWhitelist();
        case PERMISSION_PERMITTING_ENTRY_TYPE_WHITELIST:
            return isSetPermissionPermittingEntryTypeWhitelist();
        }
        throw new IllegalStateException();
    }

    /**
     * Any non-Telemetry object, including null, is unequal. Telemetry arguments go to the typed
     * overload.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof Telemetry)
            return this.equals((Telemetry)that);
        return false;
    }

    /**
     * Every field is checked the same way. If either side has it set, both must have it set and
     * the values must match; if neither has it set, the stored values are ignored. So a fresh
     * instance and one after setMaxRetries((short)30) are unequal even though both hold 30, while
     * two fresh instances are equal.
     */
    public boolean equals(Telemetry that) {
        if (that == null)
            return false;
        boolean this_present_telemetryServerUrl = true && this.isSetTelemetryServerUrl();
        boolean that_present_telemetryServerUrl = true && that.isSetTelemetryServerUrl();
        if (this_present_telemetryServerUrl || that_present_telemetryServerUrl) {
            if (!(this_present_telemetryServerUrl && that_present_telemetryServerUrl))
                return false;
            // Both URLs are non-null at this point, since presence means non-null, so
            // String.equals can be called directly.
            if (!this.telemetryServerUrl.equals(that.telemetryServerUrl))
                return false;
        }

        boolean this_present_requireWifi = true && this.isSetRequireWifi();
        boolean that_present_requireWifi = true && that.isSetRequireWifi();
        if (this_present_requireWifi || that_present_requireWifi) {
            if (!(this_present_requireWifi && that_present_requireWifi))
                return false;
            // Primitive values are compared only after both presence bits are known to be up.
            if (this.requireWifi != that.requireWifi)
                return false;
        }

        boolean this_present_minBatteryCharge = true && this.isSetMinBatteryCharge();
        boolean that_present_minBatteryCharge = true && that.isSetMinBatteryCharge();
        if (this_present_minBatteryCharge || that_present_minBatteryCharge) {
            if (!(this_present_minBatteryCharge && that_present_minBatteryCharge))
                return false;
            if (this.minBatteryCharge != that.minBatteryCharge)
                return false;
        }

        boolean this_present_maxWaitMinutes = true && this.isSetMaxWaitMinutes();
        boolean that_present_maxWaitMinutes = true && that.isSetMaxWaitMinutes();
        if (this_present_maxWaitMinutes || that_present_maxWaitMinutes) {
            if (!(this_present_maxWaitMinutes && that_present_maxWaitMinutes))
                return false;
            if (this.maxWaitMinutes != that.maxWaitMinutes)
                return false;
        }

        boolean this_present_sendBufferSizeKb = true && this.isSetSendBufferSizeKb();
        boolean that_present_sendBufferSizeKb = true && that.isSetSendBufferSizeKb();
        if (this_present_sendBufferSizeKb || that_present_sendBufferSizeKb) {
            if (!(this_present_sendBufferSizeKb && that_present_sendBufferSizeKb))
                return false;
            if (this.sendBufferSizeKb != that.sendBufferSizeKb)
                return false;
        }

        boolean this_present_maxBufferSizeKb = true && this.isSetMaxBufferSizeKb();
        boolean that_present_maxBufferSizeKb = true && that.isSetMaxBufferSizeKb();
        if (this_present_maxBufferSizeKb || that_present_maxBufferSizeKb) {
            if (!(this_present_maxBufferSizeKb && that_present_maxBufferSizeKb))
                return false;
            if (this.maxBufferSizeKb != that.maxBufferSizeKb)
                return false;
        }

        boolean this_present_maxRetries = true && this.isSetMaxRetries();
        boolean that_present_maxRetries = true && that.isSetMaxRetries();
        if (this_present_maxRetries || that_present_maxRetries) {
            if (!(this_present_maxRetries && that_present_maxRetries))
                return false;
            if (this.maxRetries != that.maxRetries)
                return false;
        }

        boolean this_present_baseRetryDelaySeconds = true && this.isSetBaseRetryDelaySeconds();
        boolean that_present_baseRetryDelaySeconds = true && that.isSetBaseRetryDelaySeconds();
        if (this_present_baseRetryDelaySeconds || that_present_baseRetryDelaySeconds) {
            if (!(this_present_baseRetryDelaySeconds && that_present_baseRetryDelaySeconds))
                return false;
            if (this.baseRetryDelaySeconds != that.baseRetryDelaySeconds)
                return false;
        }

        boolean this_present_alwaysEntryTypeWhitelist = true && this.isSetAlwaysEntryTypeWhitelist();
        boolean that_present_alwaysEntryTypeWhitelist = true && that.isSetAlwaysEntryTypeWhitelist();
        if (this_present_alwaysEntryTypeWhitelist || that_present_alwaysEntryTypeWhitelist) {
            if (!(this_present_alwaysEntryTypeWhitelist && that_present_alwaysEntryTypeWhitelist))
                return false;
            // Set equality is by content: the same strings in any order and in any Set
            // implementation compare equal.
            if (!this.alwaysEntryTypeWhitelist.equals(that.alwaysEntryTypeWhitelist))
                return false;
        }

        boolean this_present_permissionPermittingEntryTypeWhitelist = true && this.isSetPermissionPermittingEntryTypeWhitelist();
        boolean that_present_permissionPermittingEntryTypeWhitelist = true && that.isSetPermissionPermittingEntryTypeWhitelist();
        if (this_present_permissionPermittingEntryTypeWhitelist || that_present_permissionPermittingEntryTypeWhitelist) {
            if (!(this_present_permissionPermittingEntryTypeWhitelist && that_present_permissionPermittingEntryTypeWhitelist))
                return false;
            if (!this.permissionPermittingEntryTypeWhitelist.equals(that.permissionPermittingEntryTypeWhitelist))
                return false;
        }

        return true;
    }

    /**
     * Hashes a list of presence flags, each followed by the value only when that field is set.
     * Instances that are equal under equals build the same list and so the same hash, and an unset
     * field adds only false, whatever value it stores.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();

        boolean present_telemetryServerUrl = true && (isSetTelemetryServerUrl());
        list.add(present_telemetryServerUrl);
        if (present_telemetryServerUrl)
            list.add(telemetryServerUrl);

        boolean present_requireWifi = true && (isSetRequireWifi());
        list.add(present_requireWifi);
        if (present_requireWifi)
            list.add(requireWifi);

        boolean present_minBatteryCharge = true && (isSetMinBatteryCharge());
        list.add(present_minBatteryCharge);
        if (present_minBatteryCharge)
            list.add(minBatteryCharge);

        boolean present_maxWaitMinutes = true && (isSetMaxWaitMinutes());
        list.add(present_maxWaitMinutes);
        if (present_maxWaitMinutes)
            list.add(maxWaitMinutes);

        boolean present_sendBufferSizeKb = true && (isSetSendBufferSizeKb());
        list.add(present_sendBufferSizeKb);
        if (present_sendBufferSizeKb)
            list.add(sendBufferSizeKb);

        boolean present_maxBufferSizeKb = true && (isSetMaxBufferSizeKb());
        list.add(present_maxBufferSizeKb);
        if (present_maxBufferSizeKb)
            list.add(maxBufferSizeKb);

        boolean present_maxRetries = true && (isSetMaxRetries());
        list.add(present_maxRetries);
        if (present_maxRetries)
            list.add(maxRetries);

        boolean present_baseRetryDelaySeconds = true && (isSetBaseRetryDelaySeconds());
        list.add(present_baseRetryDelaySeconds);
        if (present_baseRetryDelaySeconds)
            list.add(baseRetryDelaySeconds);

        boolean present_alwaysEntryTypeWhitelist = true && (isSetAlwaysEntryTypeWhitelist());
        list.add(present_alwaysEntryTypeWhitelist);
        if (present_alwaysEntryTypeWhitelist)
            list.add(alwaysEntryTypeWhitelist);

        boolean present_permissionPermittingEntryTypeWhitelist = true && (isSetPermissionPermittingEntryTypeWhitelist());
        list.add(present_permissionPermittingEntryTypeWhitelist);
        if (present_permissionPermittingEntryTypeWhitelist)
            list.add(permissionPermittingEntryTypeWhitelist);

        // List.hashCode depends on element order, so the fields are added in id order.
        return list.hashCode();
    }

    /**
     * Compares field by field in id order, first by presence and then, when both are set, by
     * value; the first difference decides. Unset sorts before set because false is less than true.
     * For example, if both URLs are unset and a has requireWifi explicitly set to false while b
     * has it unset, a sorts after b.
     */
    public int compareTo(Telemetry other) {
        int lastComparison = 0;

        // Runtime classes differ only when a subclass is involved, and such objects are then
        // ordered by class name alone.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        // Boolean.valueOf lets the presence flags be compared with Boolean.compareTo.
        lastComparison = Boolean.valueOf(isSetTelemetryServerUrl()).compareTo(other.isSetTelemetryServerUrl());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTelemetryServerUrl()) {
            // Reached only when this side is set, and the presence check above ensures the other
            // side is set too.
            lastComparison = TBaseHelper.compareTo(this.telemetryServerUrl, other.telemetryServerUrl);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRequireWifi()).compareTo(other.isSetRequireWifi());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRequireWifi()) {
            lastComparison = TBaseHelper.compareTo(this.requireWifi, other.requireWifi);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMinBatteryCharge()).compareTo(other.isSetMinBatteryCharge());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMinBatteryCharge()) {
            lastComparison = TBaseHelper.compareTo(this.minBatteryCharge, other.minBatteryCharge);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMaxWaitMinutes()).compareTo(other.isSetMaxWaitMinutes());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMaxWaitMinutes()) {
            lastComparison = TBaseHelper.compareTo(this.maxWaitMinutes, other.maxWaitMinutes);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSendBufferSizeKb()).compareTo(other.isSetSendBufferSizeKb());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSendBufferSizeKb()) {
            lastComparison = TBaseHelper.compareTo(this.sendBufferSizeKb, other.sendBufferSizeKb);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMaxBufferSizeKb()).compareTo(other.isSetMaxBufferSizeKb());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMaxBufferSizeKb()) {
            lastComparison = TBaseHelper.compareTo(this.maxBufferSizeKb, other.maxBufferSizeKb);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMaxRetries()).compareTo(other.isSetMaxRetries());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMaxRetries()) {
            lastComparison = TBaseHelper.compareTo(this.maxRetries, other.maxRetries);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetBaseRetryDelaySeconds()).compareTo(other.isSetBaseRetryDelaySeconds());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetBaseRetryDelaySeconds()) {
            lastComparison = TBaseHelper.compareTo(this.baseRetryDelaySeconds, other.baseRetryDelaySeconds);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAlwaysEntryTypeWhitelist()).compareTo(other.isSetAlwaysEntryTypeWhitelist());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAlwaysEntryTypeWhitelist()) {
            // Both sets are non-null here, since presence for sets means non-null.
            lastComparison = TBaseHelper.compareTo(this.alwaysEntryTypeWhitelist, other.alwaysEntryTypeWhitelist);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPermissionPermittingEntryTypeWhitelist()).compareTo(other.isSetPermissionPermittingEntryTypeWhitelist());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPermissionPermittingEntryTypeWhitelist()) {
            lastComparison = TBaseHelper.compareTo(this.permissionPermittingEntryTypeWhitelist, other.permissionPermittingEntryTypeWhitelist);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for ids outside 1 to 10.
     */
    public Telemetry$_Fields fieldForId(int fieldId) {
        return Telemetry$_Fields.findByThriftId(fieldId);
    }

    /**
     * The protocol selects the encoding: its scheme class picks a factory from schemes, and that
     * factory's scheme fills this object's fields.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Mirror of read: the same lookup, but the scheme writes this object's fields out.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Lists only set fields, in id order, separated by ", ". For example, a fresh instance after
     * setMaxRetries((short)5) prints "Telemetry(maxRetries:5)", and one with nothing set prints
     * "Telemetry()".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Telemetry(");
        boolean first = true;

        if (isSetTelemetryServerUrl()) {
            sb.append("telemetryServerUrl:");
            if (this.telemetryServerUrl == null) {
                sb.append("null");
            } else {
                sb.append(this.telemetryServerUrl);
            }
            first = false;
        }
        if (isSetRequireWifi()) {
            // first records whether an entry has already been written, so the separator appears
            // only between entries.
            if (!first) sb.append(", ");
            sb.append("requireWifi:");
            sb.append(this.requireWifi);
            first = false;
        }
        if (isSetMinBatteryCharge()) {
            if (!first) sb.append(", ");
            sb.append("minBatteryCharge:");
            sb.append(this.minBatteryCharge);
            first = false;
        }
        if (isSetMaxWaitMinutes()) {
            if (!first) sb.append(", ");
            sb.append("maxWaitMinutes:");
            sb.append(this.maxWaitMinutes);
            first = false;
        }
        if (isSetSendBufferSizeKb()) {
            if (!first) sb.append(", ");
            sb.append("sendBufferSizeKb:");
            sb.append(this.sendBufferSizeKb);
            first = false;
        }
        if (isSetMaxBufferSizeKb()) {
            if (!first) sb.append(", ");
            sb.append("maxBufferSizeKb:");
            sb.append(this.maxBufferSizeKb);
            first = false;
        }
        if (isSetMaxRetries()) {
            if (!first) sb.append(", ");
            sb.append("maxRetries:");
            sb.append(this.maxRetries);
            first = false;
        }
        if (isSetBaseRetryDelaySeconds()) {
            if (!first) sb.append(", ");
            sb.append("baseRetryDelaySeconds:");
            sb.append(this.baseRetryDelaySeconds);
            first = false;
        }
        if (isSetAlwaysEntryTypeWhitelist()) {
            if (!first) sb.append(", ");
            sb.append("alwaysEntryTypeWhitelist:");
            if (this.alwaysEntryTypeWhitelist == null) {
                sb.append("null");
            } else {
                // The set's own toString is appended, so the elements appear in whatever order
                // that set iterates.
                sb.append(this.alwaysEntryTypeWhitelist);
            }
            first = false;
        }
        if (isSetPermissionPermittingEntryTypeWhitelist()) {
            if (!first) sb.append(", ");
            sb.append("permissionPermittingEntryTypeWhitelist:");
            if (this.permissionPermittingEntryTypeWhitelist == null) {
                sb.append("null");
            } else {
                sb.append(this.permissionPermittingEntryTypeWhitelist);
            }
        }
        // The closing parenthesis is added even when no field was printed.
        sb.append(")");
        return sb.toString();
    }

    /**
     * Accepts any state: no field is marked required, so there is no presence to enforce.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization hook that writes the struct through the compact protocol onto the object
     * stream instead of using default field serialization. TException is wrapped in IOException
     * because this hook may only throw IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Java deserialization does not run this class's constructor, so the bitfield is zeroed
     * explicitly before reading. Afterwards, only the bits that the scheme raises for fields found
     * in the stream are set.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Bit positions within __isset_bitfield, one for each primitive field in id order starting at
     * 0. The URL and the two sets need none, since null marks them unset.
     */
    private static final int __REQUIREWIFI_ISSET_ID = 0;
    private static final int __MINBATTERYCHARGE_ISSET_ID = 1;
    private static final int __MAXWAITMINUTES_ISSET_ID = 2;
    private static final int __SENDBUFFERSIZEKB_ISSET_ID = 3;
    private static final int __MAXBUFFERSIZEKB_ISSET_ID = 4;
    private static final int __MAXRETRIES_ISSET_ID = 5;
    private static final int __BASERETRYDELAYSECONDS_ISSET_ID = 6;
    // One bit per primitive field, recording whether it has been explicitly set.
    private byte __isset_bitfield = 0;
    /**
     * Lists all ten fields in id order as optional, matching the requirement level recorded in
     * metaDataMap.
     */
    private static final Telemetry$_Fields optionals[] = {Telemetry$_Fields.TELEMETRY_SERVER_URL,Telemetry$_Fields.REQUIRE_WIFI,Telemetry$_Fields.MIN_BATTERY_CHARGE,Telemetry$_Fields.MAX_WAIT_MINUTES,Telemetry$_Fields.SEND_BUFFER_SIZE_KB,Telemetry$_Fields.MAX_BUFFER_SIZE_KB,Telemetry$_Fields.MAX_RETRIES,Telemetry$_Fields.BASE_RETRY_DELAY_SECONDS,Telemetry$_Fields.ALWAYS_ENTRY_TYPE_WHITELIST,Telemetry$_Fields.PERMISSION_PERMITTING_ENTRY_TYPE_WHITELIST};
}
