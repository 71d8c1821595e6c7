package com.brivirel.optimizer.autostart;

import android.content.ContentValues;
import android.database.Cursor;

import d.a.a.b.a_2.a_3;
import d.a.a.b.e_2;
import d.a.a.b_2;

import java.util.Arrays;
import java.util.List;

import static d.a.a.b.a_2.b_2.INTEGER;
import static d.a.a.b.a_2.b_2.JOIN;
import static d.a.a.b.a_2.b_2.TEXT;

public final class AutoStartAppMapper extends e_2 {

    public AutoStartAppMapper(b_2 connectionSource, Class dataClass) {
        super(connectionSource, dataClass);
    }

    @Override
    public final Long a(Object object) {
        return ((AutoStartApp) object).getId();
    }

    @Override
    public final String a() {
        return AutoStartApp.class.getSimpleName();
    }

    @Override
    public final List<a_3> b() {
        // Column order must match the indices read in a(Cursor): _id 0, package 1, locked 2,
        // disabled 3, background 4, boot 5, app name 6.
        return Arrays.asList(
                new a_3("_id", INTEGER),
                new a_3("mPackageName", TEXT),
                new a_3("mLocked", INTEGER),
                new a_3("mDisabled", INTEGER),
                new a_3("mStartsInBackground", INTEGER),
                new a_3("mStartsInBoot", INTEGER),
                new a_3("mAppName", JOIN)
        );
    }

    @Override
    public final void a(Object object, ContentValues contentValues) {
        // mAppName is never written here. It is declared as a JOIN column and is only read back.
        AutoStartApp app = (AutoStartApp) object;
        contentValues.put("_id", app.getId());
        contentValues.put("mPackageName", app.getPackageName());
        contentValues.put("mLocked", app.isLocked());
        contentValues.put("mDisabled", app.isDisabled());
        contentValues.put("mStartsInBackground", app.isStartsInBackground());
        contentValues.put("mStartsInBoot", app.isStartsInBoot());
    }

    @Override
    public final Object a(Cursor cursor) {
        AutoStartApp app = new AutoStartApp();
        app.setId(cursor.getLong(0));
        app.setPackageName(cursor.getString(1));
        // Booleans are stored as integers, and only exactly 1 reads as true.
        app.setLocked(cursor.getInt(2) == 1);
        app.setDisabled(cursor.getInt(3) == 1);
        app.setStartsInBackground(cursor.getInt(4) == 1);
        app.setStartsInBoot(cursor.getInt(5) == 1);
        app.setAppName(cursor.getString(6));
        return app;
    }

    @Override
    public final void a(Long id, Object object) {
        AutoStartApp app = (AutoStartApp) object;
        app.setId(id);
    }
}
