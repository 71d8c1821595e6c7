/*
 * Cupboard-backed AppItem store. Each method borrows the shared connection from DatabaseManager
 * and returns it in a finally block, so the manager's open count drops back even when a query
 * throws. Query results are read into lists before the connection is released.
 */
package com.brivirel.optimizer.database;

import nl.qbusict.cupboard.CupboardFactory;
import android.database.sqlite.SQLiteDatabase;

import com.brivirel.optimizer.appmanager.AppItem;

import java.util.List;

public final class AppItemDaoImpl extends BaseRepository implements AppItemDao {
    @Override
    public final void saveAll(List<AppItem> appList) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // put writes every item in the list through the one borrowed connection.
            CupboardFactory.cupboard().withDatabase(db).put(appList);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final List<AppItem> getAllBySystem(boolean isSystem) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // SQLite holds booleans as 0 or 1, so the flag becomes the string "1" or "0" for the
            // selection argument; list(true) also closes the cursor after reading.
            return CupboardFactory.cupboard().withDatabase(db).query(AppItem.class).withSelection("mIsSystem = ?", isSystem ? "1" : "0").query().list(true);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final List<AppItem> getAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            return CupboardFactory.cupboard().withDatabase(db).query(AppItem.class).query().list(true);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final AppItem findByPackageName(String packageName) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // limit(1) with get() returns the first matching row, or null when no app has that
            // package name.
            return CupboardFactory.cupboard().withDatabase(db).query(AppItem.class).withSelection("mPackageName = ?", packageName).limit(1).query().get();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final void deleteByPackageName(String packageName) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            CupboardFactory.cupboard().withDatabase(db).delete(AppItem.class, "mPackageName = ?", packageName);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final void save(AppItem appItem) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            CupboardFactory.cupboard().withDatabase(db).put(appItem);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Matches every row whose _id exceeds 0, which covers rows given ids counting up from
            // 1.
            CupboardFactory.cupboard().withDatabase(db).delete(AppItem.class, "_id > ?", "0");
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
