/*
 * Stores NotificationEmitter rows via Cupboard on the shared DatabaseManager connection, which
 * each method releases in finally. getAll is a raw join with AppItem, so each emitter comes back
 * with mAppName. Lookups, saves and deletes use Cupboard directly.
 */
package com.brivirel.optimizer.database;

import nl.qbusict.cupboard.CupboardFactory;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivirel.optimizer.model.NotificationEmitter;

import java.util.ArrayList;
import java.util.List;

public final class NotificationEmitterDaoImpl extends BaseRepository implements NotificationEmitterDao {
    @Override
    public final List<NotificationEmitter> getAll() {
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Only emitters whose package has an AppItem row are returned. The column names must
            // match NotificationEmitter fields for Cupboard's cursor mapping.
            cursor = db.rawQuery("SELECT ni._id,ni.mPackageName,ni.mSilent,ait.mAppName FROM NotificationEmitter ni INNER JOIN AppItem ait ON ni.mPackageName = ait.mPackageName", null);
            if (cursor != null) {
                return CupboardFactory.cupboard().withCursor(cursor).list(NotificationEmitter.class);
            } else {
                return new ArrayList<>();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final void save(NotificationEmitter notificationEmitter) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            CupboardFactory.cupboard().withDatabase(db).put(notificationEmitter);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final void saveAll(List<NotificationEmitter> notificationEmitterList) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Any failure is printed and wrapped in a RuntimeException, so callers see an
            // unchecked exception whose cause is the original.
            CupboardFactory.cupboard().withDatabase(db).put(notificationEmitterList);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final void delete(NotificationEmitter notificationEmitter) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Deletion goes by the entity's _id, so pass an object read from or saved to the
            // table.
            CupboardFactory.cupboard().withDatabase(db).delete(notificationEmitter);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final NotificationEmitter findByPackageName(String packageName) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // get() gives the first row for the package, or null when none is stored.
            return CupboardFactory.cupboard().withDatabase(db).query(NotificationEmitter.class)
                    .withSelection("mPackageName = ?", packageName).query().get();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
