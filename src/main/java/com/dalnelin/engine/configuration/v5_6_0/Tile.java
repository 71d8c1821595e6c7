/*
 * Holds one optional string setting, serverBaseUrl, as a Thrift struct that can be read and
 * written through a registered Thrift protocol and also through plain Java serialization. The
 * field counts as set exactly when it is non-null, so the set, unset and isSet methods, equality,
 * hashing, ordering, copying and toString all rest on that null check. Reading and writing are
 * handed to scheme objects picked by the protocol's scheme class, and the static block registers
 * those schemes and the field metadata when the class loads.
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
import unnamed.TileStandardSchemeFactory;
import unnamed.TileTupleSchemeFactory;

public class Tile implements Serializable, Cloneable, Comparable<Tile>, TBase<Tile, Tile$_Fields> {

    /**
     * Keyed by the scheme class a protocol reports; only the standard and tuple schemes are
     * registered, so for a protocol that reports any other scheme class the lookup in read and
     * write returns null.
     */
    private static final Map<Class<?>,SchemeFactory> schemes = new HashMap<Class<?>,SchemeFactory>();
    public static final Map<Tile$_Fields,FieldMetaData> metaDataMap;
    static {
        schemes.put(StandardScheme.class,new TileStandardSchemeFactory(null));
        schemes.put(TupleScheme.class,new TileTupleSchemeFactory(null));

        final Map<Tile$_Fields,FieldMetaData> tmpMap = new EnumMap<Tile$_Fields,FieldMetaData>(Tile$_Fields.class);;
        tmpMap.put(Tile$_Fields.SERVER_BASE_URL, new FieldMetaData("serverBaseUrl", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the read-only metadata under Tile's class so Thrift code can look up the field
        // list by class.
        FieldMetaData.addStructMetaDataMap(Tile.class, metaDataMap);
    }

    private static final Tile$_Fields[] optionals = Tile$_Fields.values();

    public static final TStruct STRUCT_DESC = new TStruct("Tile");

    /**
     * Field id 1 here must stay equal to SERVER_BASE_URL's id in Tile$_Fields so that both
     * describe the same field.
     */
    public static final TField SERVER_BASE_URL_FIELD_DESC = new TField("serverBaseUrl", (byte) 11, (short) 1);
    public String serverBaseUrl;

    public Tile() {

    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public Tile(final Tile other) {
        // other must not be null; strings are immutable, so sharing the reference is enough for a
        // deep copy.
        if (other.isSetServerBaseUrl()) {
            serverBaseUrl = other.serverBaseUrl;
        }
    }

    private void readObject(final ObjectInputStream iprot) throws IOException, ClassNotFoundException {
        try {
            // Java serialization is routed through the Thrift compact protocol over the object
            // stream, and TException is wrapped because readObject may only throw IOException or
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
        serverBaseUrl = null;
    }

    @Override
    public int compareTo(final Tile other) {
        int lastComparison = 0;
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        // Unset sorts before set because false compares below true, so an unset tile compared with
        // one that has a URL gives -1.
        lastComparison = Boolean.valueOf(isSetServerBaseUrl()).compareTo(Boolean.valueOf(other.isSetServerBaseUrl()));
        if (lastComparison == 0) {
            if (isSetServerBaseUrl()) {
                // Both URLs are set here, so this is a plain string comparison; for example, "a"
                // against "b" returns a negative number.
                lastComparison = TBaseHelper.compareTo(serverBaseUrl, other.serverBaseUrl);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
        } else {
            return lastComparison;
        }
        return 0;
    }

    public Tile$_Fields fieldForId(final int fieldId) {
        return Tile$_Fields.findByThriftId(fieldId);
    }

    public Object getFieldValue(final Tile$_Fields field) {
        // A null field makes the switch itself throw NullPointerException, unlike isSet, which
        // checks for null first.
        switch (field) {
            case SERVER_BASE_URL:
                return getServerBaseUrl();
            default:
                throw new IllegalStateException();
        }
    }

    public String getServerBaseUrl() {
        return serverBaseUrl;
    }

    public boolean isSet(final Tile$_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case SERVER_BASE_URL:
                return isSetServerBaseUrl();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSetServerBaseUrl() {
        return serverBaseUrl != null;
    }

    public void read(final TProtocol iprot) throws TException {
        // The protocol's scheme class picks the factory, and that factory's scheme fills this
        // object from the stream.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void setFieldValue(final Tile$_Fields field, final Object value) {
        switch (field) {
            case SERVER_BASE_URL:
                // A null value clears the field, which keeps to the rule that a non-null value
                // means set.
                if (value == null) {
                    unsetServerBaseUrl();
                } else {
                    setServerBaseUrl((String) value);
                }
                break;

        }
    }

    public Tile setServerBaseUrl(final String serverBaseUrl) {
        this.serverBaseUrl = serverBaseUrl;
        return this;
    }

    public void setServerBaseUrlIsSet(final boolean value) {
        // Set-ness is only the field being non-null, so true changes nothing and false drops the
        // stored URL.
        if (!value) {
            serverBaseUrl = null;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Tile(");

        // An unset URL prints as Tile(), and a set one prints as Tile(serverBaseUrl:value).
        if (isSetServerBaseUrl()) {
            sb.append("serverBaseUrl:");
            if (this.serverBaseUrl == null) {
                sb.append("null");
            } else {
                sb.append(this.serverBaseUrl);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public void unsetServerBaseUrl() {
        serverBaseUrl = null;
    }

    public void validate() throws TException {
    }

    public void write(final TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public Tile deepCopy() {
        return new Tile(this);
    }

    public boolean equals(final Tile that) {
        if (that == null) {
            return false;
        }

        boolean this_present_serverBaseUrl = true && isSetServerBaseUrl();
        boolean that_present_serverBaseUrl = true && that.isSetServerBaseUrl();
        // Two tiles without a URL are equal; if only one has a URL they differ; otherwise the
        // strings must match.
        if (this_present_serverBaseUrl || that_present_serverBaseUrl) {
            if (!(this_present_serverBaseUrl && that_present_serverBaseUrl)) {
                return false;
            }
            if (!serverBaseUrl.equals(that.serverBaseUrl)) {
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
        if (that instanceof Tile) {
            return equals((Tile)that);
        }
        return false;
    }

    @Override
    public int hashCode() {
        final List<Object> list = new ArrayList<Object>();

        boolean present_serverBaseUrl = true && isSetServerBaseUrl();
        // The presence flag goes in first, so an unset URL hashes as the list [false]; this is
        // consistent with equals, which treats all unset tiles alike.
        list.add(present_serverBaseUrl);
        if (present_serverBaseUrl) {
            list.add(serverBaseUrl);
        }

        return list.hashCode();
    }


}
