/*
 * Holds two optional strings, orgId and factualUserId, as a Thrift struct that can be read and
 * written through a registered Thrift protocol or through plain Java serialization. Each field
 * counts as set exactly when it is non-null, and equality, hashing, ordering, copying and toString
 * all test the fields in the same order, orgId first. Reading and writing are handed to scheme
 * objects chosen by the protocol's scheme class, and the static block registers those schemes and
 * the field metadata when the class loads.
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
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;

import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.TupleScheme;
import unnamed.UserInfoStandardSchemeFactory;
import unnamed.UserInfoTupleSchemeFactory;

public class UserInfo implements Serializable, Cloneable, Comparable<UserInfo>, TBase<UserInfo, UserInfo$_Fields> {

    /**
     * Looked up by the scheme class a protocol reports; only the standard and tuple schemes are
     * registered, so for any other scheme class read and write get a null factory.
     */
    private static final Map<Class<?>,SchemeFactory> schemes = new HashMap<Class<?>,SchemeFactory>();
    public static final Map<UserInfo$_Fields,FieldMetaData> metaDataMap;
    static {
        schemes.put(StandardScheme.class,new UserInfoStandardSchemeFactory(null));
        schemes.put(TupleScheme.class,new UserInfoTupleSchemeFactory(null));

        final Map<UserInfo$_Fields,FieldMetaData> tmpMap = new EnumMap<UserInfo$_Fields,FieldMetaData>(UserInfo$_Fields.class);;
        tmpMap.put(UserInfo$_Fields.ORG_ID, new FieldMetaData("orgId", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(UserInfo$_Fields.FACTUAL_USER_ID, new FieldMetaData("factualUserId", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Makes the read-only field metadata findable through FieldMetaData by UserInfo's class.
        FieldMetaData.addStructMetaDataMap(UserInfo.class, metaDataMap);
    }

    private static final UserInfo$_Fields[] optionals = UserInfo$_Fields.values();

    public static final TStruct STRUCT_DESC = new TStruct("UserInfo");

    /**
     * Ids 1 and 2 in these descriptors must stay equal to the ids of ORG_ID and FACTUAL_USER_ID in
     * UserInfo$_Fields.
     */
    public static final TField ORG_ID_FIELD_DESC = new TField("orgId", (byte) 11, (short) 1);

    public static final TField FACTUAL_USER_ID_FIELD_DESC = new TField("factualUserId", (byte) 11, (short) 2);
    public String orgId;

    public String factualUserId;

    public UserInfo() {

    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public UserInfo(final UserInfo other) {
        // other must not be null; each set string reference is shared, which is enough because
        // strings are immutable, and fields that are unset stay null.
        if (other.isSetOrgId()) {
            orgId = other.orgId;
        }
        if (other.isSetFactualUserId()) {
            factualUserId = other.factualUserId;
        }
    }

    private void readObject(final ObjectInputStream iprot) throws IOException, ClassNotFoundException {
        try {
            // Java serialization goes through the Thrift compact protocol on the object stream,
            // and TException is wrapped because readObject may only throw IOException or
            // ClassNotFoundException.
            read(new TCompactProtocol(new TIOStreamTransport(iprot)));
        } catch (final TException te) {
            throw new IOException(te);
        }
    }

    private void writeObject(final ObjectOutputStream oprot) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(oprot)));
        } catch (final TException te) {
            throw new IOException(te);
        }
    }

    @Override
    public void clear() {
        orgId = null;
        factualUserId = null;
    }

    @Override
    public int compareTo(final UserInfo other) {
        int lastComparison = 0;
        // Objects of different runtime classes, such as a subclass, are ordered by class name
        // before any field is looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        // orgId decides first, and unset sorts before set, so a record without orgId is less than
        // one with it whatever factualUserId holds.
        lastComparison = Boolean.valueOf(isSetOrgId()).compareTo(Boolean.valueOf(other.isSetOrgId()));
        if (lastComparison == 0) {
            if (isSetOrgId()) {
                lastComparison = TBaseHelper.compareTo(orgId, other.orgId);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
        } else {
            return lastComparison;
        }
        // factualUserId is reached only when orgId ties; for example, equal orgIds with "u1"
        // against "u2" returns a negative number.
        lastComparison = Boolean.valueOf(isSetFactualUserId()).compareTo(Boolean.valueOf(other.isSetFactualUserId()));
        if (lastComparison == 0) {
            if (isSetFactualUserId()) {
                lastComparison = TBaseHelper.compareTo(factualUserId, other.factualUserId);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
        } else {
            return lastComparison;
        }
        return 0;
    }

    public UserInfo$_Fields fieldForId(final int fieldId) {
        return UserInfo$_Fields.findByThriftId(fieldId);
    }

    public String getFactualUserId() {
        return factualUserId;
    }

    public Object getFieldValue(final UserInfo$_Fields field) {
        // A null field makes this switch throw NullPointerException, whereas isSet checks for null
        // and throws IllegalArgumentException.
        switch (field) {
            case ORG_ID:
                return getOrgId();
            case FACTUAL_USER_ID:
                return getFactualUserId();
            default:
                throw new IllegalStateException();
        }
    }

    public String getOrgId() {
        return orgId;
    }

    public boolean isSet(final UserInfo$_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case ORG_ID:
                return isSetOrgId();
            case FACTUAL_USER_ID:
                return isSetFactualUserId();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSetFactualUserId() {
        return factualUserId != null;
    }

    public boolean isSetOrgId() {
        return orgId != null;
    }

    public void read(final TProtocol iprot) throws TException {
        // The protocol's scheme class chooses the factory, and that factory's scheme fills both
        // fields from the stream.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public UserInfo setFactualUserId(final String factualUserId) {
        this.factualUserId = factualUserId;
        return this;
    }

    public void setFactualUserIdIsSet(final boolean value) {
        // Set-ness is only the field being non-null, so true has no effect and false clears
        // factualUserId; setOrgIdIsSet works the same way.
        if (!value) {
            factualUserId = null;
        }
    }

    public void setFieldValue(final UserInfo$_Fields field, final Object value) {
        switch (field) {
            case ORG_ID:
                // A null value clears the field; any other value must be a String, or the cast
                // throws ClassCastException.
                if (value == null) {
                    unsetOrgId();
                } else {
                    setOrgId((String) value);
                }
                break;

            case FACTUAL_USER_ID:
                if (value == null) {
                    unsetFactualUserId();
                } else {
                    setFactualUserId((String) value);
                }
                break;

        }
    }

    public UserInfo setOrgId(final String orgId) {
        this.orgId = orgId;
        return this;
    }

    public void setOrgIdIsSet(final boolean value) {
        if (!value) {
            orgId = null;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserInfo(");
        // Tracks whether a field has already been written so the separator goes only between
        // fields: both set give UserInfo(orgId:a, factualUserId:b), and only the second set gives
        // UserInfo(factualUserId:b).
        boolean first = true;

        if (isSetOrgId()) {
            sb.append("orgId:");
            if (this.orgId == null) {
                sb.append("null");
            } else {
                sb.append(this.orgId);
            }
            first = false;
        }
        if (isSetFactualUserId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("factualUserId:");
            if (this.factualUserId == null) {
                sb.append("null");
            } else {
                sb.append(this.factualUserId);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public void unsetFactualUserId() {
        factualUserId = null;
    }

    public void unsetOrgId() {
        orgId = null;
    }

    public void validate() throws TException {
    }

    public void write(final TProtocol oprot) throws TException {
        // Mirrors read, picking the scheme from the output protocol's scheme class.
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public UserInfo deepCopy() {
        return new UserInfo(this);
    }

    public boolean equals(final UserInfo that) {
        if (that == null) {
            return false;
        }

        boolean this_present_orgId = true && isSetOrgId();
        boolean that_present_orgId = true && that.isSetOrgId();
        // Both absent counts as equal, one absent as unequal, and both present needs equal
        // strings; factualUserId below follows the same rule.
        if (this_present_orgId || that_present_orgId) {
            if (!(this_present_orgId && that_present_orgId)) {
                return false;
            }
            if (!orgId.equals(that.orgId)) {
                return false;
            }
        }

        boolean this_present_factualUserId = true && isSetFactualUserId();
        boolean that_present_factualUserId = true && that.isSetFactualUserId();
        if (this_present_factualUserId || that_present_factualUserId) {
            if (!(this_present_factualUserId && that_present_factualUserId)) {
                return false;
            }
            if (!factualUserId.equals(that.factualUserId)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean equals(final Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof UserInfo) {
            return equals((UserInfo)that);
        }
        return false;
    }

    @Override
    public int hashCode() {
        final List<Object> list = new ArrayList<Object>();

        boolean present_orgId = true && isSetOrgId();
        // Each presence flag is added before its value, so with only factualUserId set to "b" the
        // hash comes from the list [false, true, "b"]. This keeps unset fields apart from set ones
        // and stays in step with equals.
        list.add(present_orgId);
        if (present_orgId) {
            list.add(orgId);
        }

        boolean present_factualUserId = true && isSetFactualUserId();
        list.add(present_factualUserId);
        if (present_factualUserId) {
            list.add(factualUserId);
        }

        return list.hashCode();
    }


}
