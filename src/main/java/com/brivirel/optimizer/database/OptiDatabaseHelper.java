package com.brivirel.optimizer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivirel.optimizer.appmanager.AppItem;
import com.brivirel.optimizer.autostart.AutoStartApp;
import com.brivirel.optimizer.autostart.AutoStartAppDao;
import com.brivirel.optimizer.battery.BatteryState;
import com.brivirel.optimizer.gameboost.CategorizedApp;
import com.brivirel.optimizer.gameboost.CategorizedAppTable;
import com.brivirel.optimizer.model.CleanEvent;
import com.brivirel.optimizer.model.NotificationEmitter;
import com.brivirel.optimizer.model.OptiNotification;
import com.brivirel.optimizer.notification.NotificationDao;
import com.brivirel.optimizer.notification.NotificationEmitterDao;
import com.brivirel.optimizer.taskman.IgnoreApp;
import com.brivirel.optimizer.taskman.IgnoreAppDao;

import d.a.a.b_2;
import d.a.a.c_2;
import d.a.a.d_2;
import d.a.a.b.a_2;

/**
 * Opens opti_data.db at schema version 2; raising the version makes onUpgrade run on existing
 * installs.
 */
public final class OptiDatabaseHelper extends SQLiteOpenHelper {

    public OptiDatabaseHelper(Context context) {
        super(context, "opti_data.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        b_2 schema = new c_2(d_2.a()).a(new d.a.a.b.b_2() {
            @Override
            public <T> a_2<T> a(b_2 source, Class<T> expectedClass) {
                // Only these five entity classes get their own dao type; any other class gets null
                // from this factory.
                if (expectedClass == AutoStartApp.class) {
                    return (a_2<T>) new AutoStartAppDao(source, (Class<AutoStartApp>) expectedClass);
                } else if (expectedClass == IgnoreApp.class) {
                    return (a_2<T>) new IgnoreAppDao(source, (Class<IgnoreApp>) expectedClass);
                } else if (expectedClass == CategorizedApp.class) {
                    return (a_2<T>) new CategorizedAppTable(source, (Class<CategorizedApp>) expectedClass);
                } else if (expectedClass == NotificationEmitter.class) {
                    return (a_2<T>) new NotificationEmitterDao(source, (Class<NotificationEmitter>) expectedClass);
                } else if (expectedClass == OptiNotification.class) {
                    return (a_2<T>) new NotificationDao(source, (Class<OptiNotification>) expectedClass);
                }
                return null;
            }
        }).a().a;
        // Every entity that needs a table must be registered here before the final call.
        schema.a(AppItem.class);
        schema.a(IgnoreApp.class);
        schema.a(AutoStartApp.class);
        schema.a(BatteryState.class);
        schema.a(CleanEvent.class);
        schema.a(CategorizedApp.class);
        schema.a(NotificationEmitter.class);
        schema.a(OptiNotification.class);
        schema.a(db).a();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored, so every upgrade runs the same single call
        // whatever the versions are.
        d_2.a().a(db).b();
    }
}
