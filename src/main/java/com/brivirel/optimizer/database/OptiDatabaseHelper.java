/*
 * Creates and upgrades the app's SQLite file, opti_data.db, at schema version 2. On first creation
 * it builds a Cupboard instance with custom converters for five entity classes, registers eight
 * entity classes and creates their tables. Registered classes without a custom converter use
 * Cupboard's default, annotation-aware conversion. onUpgrade works through the global
 * CupboardFactory instance rather than the one built in onCreate, so it acts on whatever entities
 * that instance has registered.
 */
package com.brivirel.optimizer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivirel.optimizer.appmanager.AppItem;
import com.brivirel.optimizer.autostart.AutoStartApp;
import com.brivirel.optimizer.autostart.AutoStartAppMapper;
import com.brivirel.optimizer.battery.BatteryState;
import com.brivirel.optimizer.gameboost.CategorizedApp;
import com.brivirel.optimizer.gameboost.CategorizedAppTable;
import com.brivirel.optimizer.model.CleanEvent;
import com.brivirel.optimizer.model.NotificationEmitter;
import com.brivirel.optimizer.model.OptiNotification;
import com.brivirel.optimizer.notification.NotificationDao;
import com.brivirel.optimizer.notification.NotificationEmitterDao;
import com.brivirel.optimizer.taskman.IgnoreApp;
import com.brivirel.optimizer.taskman.IgnoreAppConverter;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.convert.EntityConverter;
import nl.qbusict.cupboard.convert.EntityConverterFactory;

public final class OptiDatabaseHelper extends SQLiteOpenHelper {

    public OptiDatabaseHelper(Context context) {
        // Raising the version number makes SQLiteOpenHelper call onUpgrade on databases that
        // already exist; the null factory selects the default cursors.
        super(context, "opti_data.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The builder starts from the global Cupboard instance's settings and adds one converter
        // factory for the custom-mapped entities.
        Cupboard schema = new CupboardBuilder(CupboardFactory.cupboard()).registerEntityConverterFactory(new EntityConverterFactory() {
            @Override
            public <T> EntityConverter<T> create(Cupboard source, Class<T> expectedClass) {
                if (expectedClass == AutoStartApp.class) {
                    return (EntityConverter<T>) new AutoStartAppMapper(source, (Class<AutoStartApp>) expectedClass);
                } else if (expectedClass == IgnoreApp.class) {
                    return (EntityConverter<T>) new IgnoreAppConverter(source, (Class<IgnoreApp>) expectedClass);
                } else if (expectedClass == CategorizedApp.class) {
                    return (EntityConverter<T>) new CategorizedAppTable(source, (Class<CategorizedApp>) expectedClass);
                } else if (expectedClass == NotificationEmitter.class) {
                    return (EntityConverter<T>) new NotificationEmitterDao(source, (Class<NotificationEmitter>) expectedClass);
                } else if (expectedClass == OptiNotification.class) {
                    return (EntityConverter<T>) new NotificationDao(source, (Class<OptiNotification>) expectedClass);
                }
                // Returning null lets Cupboard fall back to its other converter factories for this
                // class.
                return null;
            }
        }).useAnnotations().build();
        schema.register(AppItem.class);
        schema.register(IgnoreApp.class);
        schema.register(AutoStartApp.class);
        schema.register(BatteryState.class);
        schema.register(CleanEvent.class);
        schema.register(CategorizedApp.class);
        schema.register(NotificationEmitter.class);
        schema.register(OptiNotification.class);
        // Creates tables for every class registered on this instance. SQLiteOpenHelper calls
        // onCreate only for a database file that has not been created yet.
        schema.withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // upgradeTables creates missing tables and adds new columns for the registered entities
        // without dropping existing rows.
        CupboardFactory.cupboard().withDatabase(db).upgradeTables();
    }
}
