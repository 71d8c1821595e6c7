package com.brivirel.optimizer.notification;

import android.content.ContentValues;
import android.database.Cursor;

import com.brivirel.optimizer.model.NotificationEmitter;

import java.util.Arrays;
import java.util.List;

public final class NotificationEmitterDao extends d.a.a.b.e_2 {

    @Override
    public final String a() {
        return NotificationEmitter.class.getSimpleName();
    }

    @Override
    public final Long a(Object object) {
        return ((NotificationEmitter) object).getId();
    }

    @Override
    public final List<d.a.a.b.a_2.a_3> b() {
        // Column order must match the cursor indices read in a(Cursor): 0 id, 1 package name, 2
        // silent, 3 app name.
        return Arrays.asList(new d.a.a.b.a_2.a_3[]{
                new d.a.a.b.a_2.a_3("_id", d.a.a.b.a_2.b_2.INTEGER),
                new d.a.a.b.a_2.a_3("mPackageName", d.a.a.b.a_2.b_2.TEXT),
                new d.a.a.b.a_2.a_3("mSilent", d.a.a.b.a_2.b_2.INTEGER),
                new d.a.a.b.a_2.a_3("mAppName", d.a.a.b.a_2.b_2.JOIN)
        });
    }

    @Override
    public final void a(Long id, Object object) {
        ((NotificationEmitter) object).setId(id);
    }

    @Override
    public final Object a(Cursor cursor) {
        NotificationEmitter notificationEmitter = new NotificationEmitter();
        notificationEmitter.setId(cursor.getLong(0));
        notificationEmitter.setPackageName(cursor.getString(1));
        // Silent is stored as an integer; only 1 reads as true.
        notificationEmitter.setSilent(cursor.getInt(2) == 1);
        notificationEmitter.setAppName(cursor.getString(3));
        return notificationEmitter;
    }

    @Override
    public final void a(Object object, ContentValues values) {
        NotificationEmitter notificationEmitter = (NotificationEmitter) object;
        values.put("_id", notificationEmitter.getId());
        values.put("mPackageName", notificationEmitter.getPackageName());
        // mAppName is never written here; it is only read back from the cursor.
        values.put("mSilent", Boolean.valueOf(notificationEmitter.isSilent()));
    }

    public NotificationEmitterDao(d.a.a.b_2 db, Class entityClass) {
        super(db, entityClass);
    }
}
