/*
 * Converts AutoStartApp objects to and from Cupboard database rows with hand-written code rather
 * than the base class's reflection. The table is named after the class's simple name. toValues
 * writes six columns, and fromCursor reads seven by position, the seventh being the app name. The
 * app name is declared with the JOIN type and is never written by toValues. Booleans are kept as
 * integers and read back as true only when the value is exactly 1.
 */
package com.brivirel.optimizer.autostart;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.convert.EntityConverter;
import nl.qbusict.cupboard.convert.ReflectiveEntityConverter;

import android.content.ContentValues;
import android.database.Cursor;


import java.util.Arrays;
import java.util.List;

import static nl.qbusict.cupboard.convert.EntityConverter.ColumnType.INTEGER;
import static nl.qbusict.cupboard.convert.EntityConverter.ColumnType.JOIN;
import static nl.qbusict.cupboard.convert.EntityConverter.ColumnType.TEXT;

public final class AutoStartAppMapper extends ReflectiveEntityConverter {

    /**
     * Passes the Cupboard instance and entity class to the reflective base; the overrides below
     * replace its field-by-field reflection for this type.
     */
    public AutoStartAppMapper(Cupboard connectionSource, Class dataClass) {
        super(connectionSource, dataClass);
    }

    @Override
    public final Long getId(Object object) {
        return ((AutoStartApp) object).getId();
    }

    @Override
    public final String getTable() {
        // Gives the table name "AutoStartApp", so renaming the class renames the table.
        return AutoStartApp.class.getSimpleName();
    }

    @Override
    public final List<EntityConverter.Column> getColumns() {
        // Column order must match the indices read in fromCursor(Cursor): _id 0, package 1, locked 2,
        // disabled 3, background 4, boot 5, app name 6.
        return Arrays.asList(
                new EntityConverter.Column("_id", INTEGER),
                new EntityConverter.Column("mPackageName", TEXT),
                new EntityConverter.Column("mLocked", INTEGER),
                new EntityConverter.Column("mDisabled", INTEGER),
                new EntityConverter.Column("mStartsInBackground", INTEGER),
                new EntityConverter.Column("mStartsInBoot", INTEGER),
                new EntityConverter.Column("mAppName", JOIN)
        );
    }

    @Override
    public final void toValues(Object object, ContentValues contentValues) {
        AutoStartApp app = (AutoStartApp) object;
        // A null id on a new object is put as a null value.
        contentValues.put("_id", app.getId());
        contentValues.put("mPackageName", app.getPackageName());
        // Boolean values land in the INTEGER columns as 1 or 0, matching the == 1 tests in
        // fromCursor.
        contentValues.put("mLocked", app.isLocked());
        contentValues.put("mDisabled", app.isDisabled());
        contentValues.put("mStartsInBackground", app.isStartsInBackground());
        contentValues.put("mStartsInBoot", app.isStartsInBoot());
    }

    @Override
    public final Object fromCursor(Cursor cursor) {
        AutoStartApp app = new AutoStartApp();
        // Reads by fixed position, so the cursor's columns must come in getColumns order; for
        // example index 3 must be mDisabled, or the flags get swapped.
        app.setId(cursor.getLong(0));
        app.setPackageName(cursor.getString(1));
        // Any stored value other than 1 reads as false.
        app.setLocked(cursor.getInt(2) == 1);
        app.setDisabled(cursor.getInt(3) == 1);
        app.setStartsInBackground(cursor.getInt(4) == 1);
        app.setStartsInBoot(cursor.getInt(5) == 1);
        // Requires a seventh column in the cursor, even though toValues never writes the app name.
        app.setAppName(cursor.getString(6));
        return app;
    }

    @Override
    public final void setId(Long id, Object object) {
        // Lets the base class assign an id to the object it is handed.
        AutoStartApp app = (AutoStartApp) object;
        app.setId(id);
    }
}
