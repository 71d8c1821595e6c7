/*
 * A Cupboard entity converter that maps NotificationEmitter objects to rows of a table named after
 * the class's simple name, and back again. Cupboard calls getColumns for the schema, toValues when
 * writing and fromCursor when reading. The column list, the value keys and the cursor indices must
 * therefore agree.
 */
package com.brivirel.optimizer.notification;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.convert.EntityConverter;
import nl.qbusict.cupboard.convert.ReflectiveEntityConverter;

import android.content.ContentValues;
import android.database.Cursor;

import com.brivirel.optimizer.model.NotificationEmitter;

import java.util.Arrays;
import java.util.List;

public final class NotificationEmitterDao extends ReflectiveEntityConverter {

    @Override
    public final String getTable() {
        return NotificationEmitter.class.getSimpleName();
    }

    @Override
    public final Long getId(Object object) {
        return ((NotificationEmitter) object).getId();
    }

    @Override
    public final List<EntityConverter.Column> getColumns() {
        // Column order must match the cursor indices read in fromCursor(Cursor): 0 id, 1 package name, 2
        // silent, 3 app name.
        return Arrays.asList(new EntityConverter.Column[]{
                new EntityConverter.Column("_id", EntityConverter.ColumnType.INTEGER),
                new EntityConverter.Column("mPackageName", EntityConverter.ColumnType.TEXT),
                new EntityConverter.Column("mSilent", EntityConverter.ColumnType.INTEGER),
                new EntityConverter.Column("mAppName", EntityConverter.ColumnType.JOIN)
        });
    }

    @Override
    public final void setId(Long id, Object object) {
        ((NotificationEmitter) object).setId(id);
    }

    @Override
    public final Object fromCursor(Cursor cursor) {
        NotificationEmitter notificationEmitter = new NotificationEmitter();
        notificationEmitter.setId(cursor.getLong(0));
        notificationEmitter.setPackageName(cursor.getString(1));
        // The silent flag lives in an INTEGER column, so any stored value other than 1 reads back
        // as false.
        notificationEmitter.setSilent(cursor.getInt(2) == 1);
        notificationEmitter.setAppName(cursor.getString(3));
        return notificationEmitter;
    }

    @Override
    public final void toValues(Object object, ContentValues values) {
        NotificationEmitter notificationEmitter = (NotificationEmitter) object;
        // Only the id, the package name and the silent flag are put here; the app name that
        // fromCursor reads at index 3 is given no value by this method.
        values.put("_id", notificationEmitter.getId());
        values.put("mPackageName", notificationEmitter.getPackageName());
        // SQLite stores the Boolean as 1 or 0, which matches the == 1 check in fromCursor.
        values.put("mSilent", Boolean.valueOf(notificationEmitter.isSilent()));
    }

    public NotificationEmitterDao(Cupboard db, Class entityClass) {
        super(db, entityClass);
    }
}
