/*
 * Cupboard entity converter that maps IgnoreApp objects to and from rows of a table named after
 * the class. Columns are declared as id, package name and app name, and rows are read back by
 * position. Only the id and package name are written on save.
 */
package com.brivirel.optimizer.taskman;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.convert.EntityConverter;
import nl.qbusict.cupboard.convert.ReflectiveEntityConverter;

public final class IgnoreAppConverter extends ReflectiveEntityConverter
{
    public IgnoreAppConverter(Cupboard cupboard, Class entityClass)
    {
        super(cupboard, entityClass);
    }

    @Override
    public final List<EntityConverter.Column> getColumns()
    {
        // Column order here must match the positions read in fromCursor; the name column is typed
        // JOIN and is not written by toValues.
        return Arrays.asList(new EntityConverter.Column[] {
                new EntityConverter.Column("_id", EntityConverter.ColumnType.INTEGER),
                new EntityConverter.Column("mPackageName", EntityConverter.ColumnType.TEXT)
                ,new EntityConverter.Column("mAppName", EntityConverter.ColumnType.JOIN)
        });
    }

    @Override
    public final Object fromCursor(Cursor cursor)
    {
        // Reads by index 0, 1, 2, so a cursor must present the columns in getColumns order.
        IgnoreApp ignoreApp = new IgnoreApp();
        ignoreApp.setId(cursor.getLong(0));
        ignoreApp.setPackageName(cursor.getString(1));
        ignoreApp.setName(cursor.getString(2));
        return ignoreApp;
    }

    @Override
    public final void toValues(Object obj, ContentValues contentvalues)
    {
        IgnoreApp ignoreApp = (IgnoreApp) obj;
        // No app name is written, so a stored row holds only the id and package name.
        contentvalues.put("_id", ignoreApp.getId());
        contentvalues.put("mPackageName", ignoreApp.getPackageName());
    }

    @Override
    public final String getTable() { return IgnoreApp.class.getSimpleName(); }

    /**
     * Cupboard calls setId and getId to assign and read the row id around inserts and updates.
     */
    @Override
    public final void setId(Long l, Object obj)
    {
        IgnoreApp ignoreApp = (IgnoreApp) obj;
        ignoreApp.setId(l);
    }

    @Override
    public final Long getId(Object obj)
    {
        return ((IgnoreApp) obj).getId();
    }
}
