/*
 * Checks that a Thrift settings struct survives serialization and that an enum maps integers to
 * constants. One test sends the same sample through the compact, binary and tuple protocols and
 * then through Java object serialization, comparing each result with the original. The other test
 * looks up constants by value and expects null for values that match none.
 */
package com.dalnelin.engine.configuration.v5_6_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TTupleProtocol;
import org.junit.Test;

public class LocationVisitsTest {

    /**
     * Five fields are set and the ingress window seconds field is left unset, so the round trip
     * can also show that an unset field stays unset.
     */
    private static LocationVisits sample() {
        return new LocationVisits()
                .setMinIngressWindowSeconds((short) 30)
                .setIngressWindowExpirySeconds((short) 3600)
                .setMaxIngressRadiusMeters(42.5)
                .setMaxEgressRadiusMeters(800.0)
                .setSignificantChangesVisitAccuracyMeters((short) 65);
    }

    @Test
    public void thriftRoundTripGivesAnEqualStruct() throws Exception {
        LocationVisits sent = sample();
        for (TProtocolFactory factory : new TProtocolFactory[] {
                new TCompactProtocol.Factory(), new TBinaryProtocol.Factory(), new TTupleProtocol.Factory()}) {
            byte[] bytes = new TSerializer(factory).serialize(sent);
            // Each pass deserializes into a fresh, empty struct, so equality shows that every set
            // field came back and no other field was filled in.
            LocationVisits received = new LocationVisits();
            new TDeserializer(factory).deserialize(received, bytes);
            assertEquals(sent, received);
            // A delta of 0 demands the exact double; 42.5 is exactly representable in binary, so
            // this holds for every protocol.
            assertEquals(42.5, received.getMaxIngressRadiusMeters(), 0);
            assertFalse(received.isSetIngressWindowSeconds());
        }

        // Java serialization runs separately from Thrift, so the struct must also be Serializable
        // for this step to pass.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ObjectOutputStream(out).writeObject(sent);
        Object read = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())).readObject();
        assertEquals(sent, read);
    }

    @Test
    public void priorityFoundByItsValue() {
        assertEquals(AndroidLocationRequestPriority.PRIORITY_HIGH_ACCURACY, AndroidLocationRequestPriority.findByValue(1));
        assertEquals(AndroidLocationRequestPriority.PRIORITY_NO_POWER, AndroidLocationRequestPriority.findByValue(4));
        assertEquals(3, AndroidLocationRequestPriority.PRIORITY_LOW_POWER.getValue());
        // findByValue gives null rather than throwing for an integer that matches no constant, as
        // 0 and 5 do here.
        assertNull(AndroidLocationRequestPriority.findByValue(0));
        assertNull(AndroidLocationRequestPriority.findByValue(5));
    }
}
