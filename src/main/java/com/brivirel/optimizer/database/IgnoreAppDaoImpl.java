/*
 * Keeps IgnoreApp rows through Cupboard, borrowing the shared DatabaseManager connection per call
 * and releasing it in finally. Besides the interface methods it offers two static readers, getAll
 * and getAllWithNames, which are reached through the class rather than through IgnoreAppDao.
 * getAllWithNames joins AppItem to add each app's name.
 */
package com.brivirel.optimizer.database;

import nl.qbusict.cupboard.CupboardFactory;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivirel.optimizer.taskman.IgnoreApp;

import java.util.ArrayList;
import java.util.List;

public final class IgnoreAppDaoImpl extends BaseRepository implements IgnoreAppDao {
    @Override
    public final void save(IgnoreApp ignoreApp) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            CupboardFactory.cupboard().withDatabase(db).put(ignoreApp);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final void saveAll(List<IgnoreApp> ignoreAppList) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // A failure is printed and then rethrown unchanged; the finally block still releases
            // the connection.
            CupboardFactory.cupboard().withDatabase(db).put(ignoreAppList);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

    }

    @Override
    public final void delete(IgnoreApp ignoreApp) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Cupboard deletes by the entity's _id, so the object must carry an _id from a save or
            // a load.
            CupboardFactory.cupboard().withDatabase(db).delete(ignoreApp);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public static List<IgnoreApp> getAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            return CupboardFactory.cupboard().withDatabase(db).query(IgnoreApp.class).query().list(true);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public static List<IgnoreApp> getAllWithNames() {
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Inner join: ignored packages without an AppItem row are left out of this list,
            // though getAll still returns them.
            cursor = db.rawQuery("SELECT iap._id,iap.mPackageName,ait.mAppName FROM IgnoreApp iap INNER JOIN AppItem ait ON iap.mPackageName = ait.mPackageName", null);
            if (cursor != null) {
                return CupboardFactory.cupboard().withCursor(cursor).list(IgnoreApp.class);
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
    public final IgnoreApp findByPackageName(String packageName) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Without a limit, get() returns the first matching row, or null when the package is
            // not ignored.
            return CupboardFactory.cupboard().withDatabase(db).query(IgnoreApp.class).withSelection("mPackageName = ?", packageName).query().get();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
