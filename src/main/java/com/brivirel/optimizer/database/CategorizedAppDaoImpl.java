/*
 * Persists CategorizedApp rows. Simple reads and writes go through Cupboard. The three boosted and
 * unboosted lists use raw SQL that joins AppItem by package name, so each result carries mAppName,
 * and map the cursor back to CategorizedApp. Each method opens the shared connection from
 * DatabaseManager and releases it in finally, and the joined queries close their cursor first.
 */
package com.brivirel.optimizer.database;

import nl.qbusict.cupboard.CupboardFactory;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivirel.optimizer.gameboost.CategorizedApp;

import java.util.ArrayList;
import java.util.List;

public final class CategorizedAppDaoImpl extends BaseRepository implements CategorizedAppDao {
    @Override
    public final boolean existsByPackageName(String packageName) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Loads every matching row and tests the count, so a package saved twice still answers
            // true.
            return CupboardFactory.cupboard().withDatabase(db).query(CategorizedApp.class).withSelection("mPackageName = ?", packageName)
                    .query().list(true).size() > 0;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final List<CategorizedApp> getAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            return CupboardFactory.cupboard().withDatabase(db).query(CategorizedApp.class)
                    .query().list(true);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final void save(CategorizedApp categorizedApp) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            CupboardFactory.cupboard().withDatabase(db).put(categorizedApp);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final void saveAll(List<CategorizedApp> categorizedApps) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // All entries are written through one connection borrowed for the whole list.
            CupboardFactory.cupboard().withDatabase(db).put(categorizedApps);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final List<CategorizedApp> getGamesNotBoosted() {
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // 'GAMES' is compared as stored text. A categorized app with no AppItem row drops out
            // of the inner join and is not listed.
            cursor = db.rawQuery("SELECT cta._id,cta.mPackageName,mCategory,mBoosted,ait.mAppName FROM CategorizedApp cta INNER JOIN AppItem ait ON cta.mPackageName = ait.mPackageName WHERE mCategory = 'GAMES' AND mBoosted = 0", null);
            if (cursor != null) {
                // Cupboard maps by column name, so the selected columns, including the joined
                // mAppName, must match CategorizedApp fields.
                return CupboardFactory.cupboard().withCursor(cursor).list(CategorizedApp.class);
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
    public final List<CategorizedApp> getNonGamesNotBoosted() {
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // This is the complement of getGamesNotBoosted only for non-null categories. Under SQL
            // rules a NULL mCategory fails both = and !=, so such rows appear in neither list.
            cursor = db.rawQuery("SELECT cta._id,cta.mPackageName,mCategory,mBoosted,ait.mAppName FROM CategorizedApp cta INNER JOIN AppItem ait ON cta.mPackageName = ait.mPackageName WHERE mCategory != 'GAMES' AND mBoosted = 0", null);
            if (cursor != null) {
                return CupboardFactory.cupboard().withCursor(cursor).list(CategorizedApp.class);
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
    public final List<CategorizedApp> getBoosted() {
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Returns boosted apps of every category, joined for the display name in the same way.
            cursor = db.rawQuery("SELECT cta._id,cta.mPackageName,mCategory,mBoosted,ait.mAppName FROM CategorizedApp cta INNER JOIN AppItem ait ON cta.mPackageName = ait.mPackageName WHERE mBoosted = 1", null);
            if (cursor != null) {
                return CupboardFactory.cupboard().withCursor(cursor).list(CategorizedApp.class);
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
    public final void deleteByPackageName(String packageName) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Removes every row for that package, not just one.
            CupboardFactory.cupboard().withDatabase(db).delete(CategorizedApp.class, "mPackageName = ?", packageName);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
