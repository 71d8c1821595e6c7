/*
 * Checks that the metadata type, with its nested release and circumstances, and the info type
 * survive a write to and a read from an Android Parcel with every field intact, nulls included.
 * The second test also checks the JSON form, where null fields are left out and the key constants
 * name the entries.
 */
package com.dalnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FactualParcelTest {

    private static <T extends Parcelable> T roundTrip(T value) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(value, 0);
            // Rewinds the parcel after writing, since reading starts at the current position,
            // which is now at the end.
            parcel.setDataPosition(0);
            // The value's own class loader lets the reader find the concrete Parcelable class.
            return parcel.readParcelable(value.getClass().getClassLoader());
        } finally {
            // Returns the parcel to the pool once it is read, even if reading throws.
            parcel.recycle();
        }
    }

    @Test
    public void parcelRoundTripKeepsEveryField() {
        Date when = new Date(1700000000000L);
        FactualGarageRelease release = new FactualGarageRelease("gr-1", Arrays.asList(
                new FactualCircumstance("c1", "(at home)", "a1", "home"),
                new FactualCircumstance("c2", "(at work)", "a2")));
        FactualConfigMetadata copy = roundTrip(new FactualConfigMetadata(when, 16, 512, "5.6.0", release));

        assertEquals(when, copy.getTimestamp());
        assertEquals(16, copy.getSendBufferSizeKb());
        assertEquals(512, copy.getMaxBufferSizeKb());
        assertEquals("5.6.0", copy.getVersion());
        assertEquals("gr-1", copy.getGarageRelease().getId());
        assertEquals(2, copy.getGarageRelease().getCircumstances().size());
        FactualCircumstance first = (FactualCircumstance) copy.getGarageRelease().getCircumstances().get(0);
        assertEquals("c1", first.getCircumstanceId());
        assertEquals("(at home)", first.getExpression());
        assertEquals("a1", first.getActionId());
        assertEquals("home", first.getName());
        FactualCircumstance second = (FactualCircumstance) copy.getGarageRelease().getCircumstances().get(1);
        // The second circumstance was built with the three-argument constructor, so its name comes
        // back as the default name.
        assertEquals(FactualCircumstance.DEFAULT_CIRCUMSTANCE_NAME, second.getName());

        assertEquals("placed", roundTrip(new FactualInfo("placed")).getInfo());
    }

    @Test
    public void nullGarageReleaseSurvivesAndJsonUsesTheKeys() throws Exception {
        // The four-argument constructor takes no version, so both the version and the release are
        // null here.
        FactualConfigMetadata copy = roundTrip(new FactualConfigMetadata(new Date(0), 1, 2, null));
        assertNull(copy.getGarageRelease());
        assertNull(copy.getVersion());

        JSONObject json = copy.toJson();
        assertEquals(1, json.getInt(FactualConfigMetadata.SEND_BUFFER_SIZE_KEY));
        assertEquals(2, json.getInt(FactualConfigMetadata.MAX_BUFFER_SIZE_KEY));
        // Null fields are omitted from the JSON rather than written as null.
        assertFalse(json.has(FactualConfigMetadata.GARAGE_RELEASE_KEY));
        assertFalse(json.has(FactualConfigMetadata.VERSION_KEY));

        JSONObject release = new FactualGarageRelease("g", Arrays.asList(
                new FactualCircumstance("c", "e", "a"))).toJson();
        assertEquals("g", release.getString(FactualGarageRelease.GARAGE_RELEASE_ID_KEY));
        assertEquals("e", release.getJSONArray(FactualGarageRelease.CIRCUMSTANCES_KEY)
                .getJSONObject(0).getString(FactualCircumstance.EXPRESSION));
    }
}
