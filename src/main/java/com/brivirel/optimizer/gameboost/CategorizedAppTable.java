/*
 * Cupboard converter for CategorizedApp that uses a fixed column list instead of reflection.
 * getColumns defines the schema, toValues writes id, package, category name and boost flag, and
 * fromCursor rebuilds an object by column position. getId and setId let Cupboard read and assign
 * the row id, so column order and cursor positions must change together.
 */
package com.brivirel.optimizer.gameboost;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.convert.EntityConverter;
import nl.qbusict.cupboard.convert.ReflectiveEntityConverter;

import android.content.ContentValues;
import android.database.Cursor;

import com.brivirel.optimizer.categorization.AppCategory;


import java.util.Arrays;
import java.util.List;

public final class CategorizedAppTable extends ReflectiveEntityConverter {

    private static final String COL_ID = "_id";
    private static final String COL_PACKAGE_NAME = "mPackageName";
    private static final String COL_CATEGORY = "mCategory";
    private static final String COL_BOOSTED = "mBoosted";

    public CategorizedAppTable(Cupboard connectionSource, Class dataClass) {
        super(connectionSource, dataClass);
    }

    /**
     * Table name is always CategorizedApp, whatever dataClass the constructor received.
     */
    @Override
    public final String getTable() {
        return CategorizedApp.class.getSimpleName();
    }

    @Override
    public final List<EntityConverter.Column> getColumns() {
        // fromCursor(Cursor) reads positions 0 to 4 in this same order: id, package, category,
        // boosted, name.
        return Arrays.asList(
                new EntityConverter.Column(COL_ID, EntityConverter.ColumnType.INTEGER),
                new EntityConverter.Column(COL_PACKAGE_NAME, EntityConverter.ColumnType.TEXT),
                new EntityConverter.Column(COL_CATEGORY, EntityConverter.ColumnType.TEXT),
                new EntityConverter.Column(COL_BOOSTED, EntityConverter.ColumnType.INTEGER),
                new EntityConverter.Column("mAppName", EntityConverter.ColumnType.JOIN)
        );
    }

    @Override
    public final Object fromCursor(Cursor cursor) {
        // mAppName at position 4 is read here, but toValues(Object, ContentValues) never writes it.
        CategorizedApp app = new CategorizedApp();
        app.setId(cursor.getLong(0));
        app.setPackageName(cursor.getString(1));
        // valueOf expects a constant name as written by toValues; text matching no constant throws
        // IllegalArgumentException.
        app.setCategory(AppCategory.valueOf(cursor.getString(2)));
        // Boost flag is stored as an integer; 1 reads back true, anything else false.
        app.setBoosted(cursor.getInt(3) == 1);
        app.setName(cursor.getString(4));

        return app;
    }

    @Override
    public final void toValues(Object o, ContentValues values) {
        CategorizedApp app = (CategorizedApp) o;
        values.put(COL_ID, app.getId());
        values.put(COL_PACKAGE_NAME, app.getPackageName());
        // Category must be non-null here, or toString throws NullPointerException.
        values.put(COL_CATEGORY, app.getCategory().toString());
        // SQLite stores the boolean as 1 or 0, matching the == 1 check in fromCursor.
        values.put(COL_BOOSTED, app.isBoosted());
    }

    @Override
    public final Long getId(Object o) {
        return ((CategorizedApp) o).getId();
    }

    @Override
    public final void setId(Long id, Object o) {
        CategorizedApp app = (CategorizedApp) o;
        app.setId(id);
    }
}
