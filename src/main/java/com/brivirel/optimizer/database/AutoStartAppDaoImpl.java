/*
 * Reads and writes AutoStartApp rows through Cupboard, filtering on the stored 0/1 flags for
 * background start, boot start, locked and disabled. getWithAppNames instead runs raw SQL joined
 * to AppItem and maps the cursor back to AutoStartApp so the name column is filled. Every method
 * holds the shared DatabaseManager connection only for its own call and releases it in finally.
 */
package com.brivirel.optimizer.database;

import nl.qbusict.cupboard.CupboardFactory;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivirel.optimizer.autostart.AutoStartApp;

import java.util.ArrayList;
import java.util.List;

public final class AutoStartAppDaoImpl extends BaseRepository implements AutoStartAppDao {
    @Override
    public final void deleteByPackageName(String packageName) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            CupboardFactory.cupboard().withDatabase(db).delete(AutoStartApp.class, "mPackageName = ?", packageName);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final List<AutoStartApp> getAutoStartCandidates() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Selects rows that start in the background or at boot and whose mDisabled is 1; the
            // parentheses keep the OR from binding to the AND. Example: background 0, boot 1,
            // disabled 1 matches; background 1, boot 0, disabled 0 does not.
            return CupboardFactory.cupboard().withDatabase(db).query(AutoStartApp.class)
                    .withSelection("(mStartsInBackground = ? OR mStartsInBoot = ?) AND mDisabled = ?", "1", "1",
                            "1")
                    .query().list(true);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final List<AutoStartApp> getBackgroundDisabledApps() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Narrower than the candidates query: apps that only start at boot are left out.
            return CupboardFactory.cupboard().withDatabase(db).query(AutoStartApp.class)
                    .withSelection("mStartsInBackground = ? AND mDisabled = ?", "1", "1")
                    .query().list(true);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final List<AutoStartApp> getAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            return CupboardFactory.cupboard().withDatabase(db).query(AutoStartApp.class).query().list(true);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final List<AutoStartApp> getWithAppNames() {
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // The inner join keeps only auto-start rows whose package also has an AppItem row, and
            // adds that row's mAppName. Cupboard fills fields by matching column names, so the
            // selected names must stay in step with the entity fields.
            cursor = db.rawQuery("SELECT asa._id,asa.mPackageName,mLocked,mDisabled,mStartsInBackground,mStartsInBoot,ait.mAppName FROM AutoStartApp asa INNER JOIN AppItem ait ON asa.mPackageName = ait.mPackageName", null);
            if (cursor != null) {
                return CupboardFactory.cupboard().withCursor(cursor).list(AutoStartApp.class);
            } else {
                return new ArrayList<>();
            }
        } finally {
            if (cursor != null) {
                // The cursor is closed first, while its connection is still held.
                cursor.close();
            }

            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final void save(AutoStartApp autoStartApp) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            CupboardFactory.cupboard().withDatabase(db).put(autoStartApp);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final List<AutoStartApp> getUnlockedAutoStartApps() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Both flags must be 0, which selects apps that are neither locked nor disabled.
            return CupboardFactory.cupboard().withDatabase(db).query(AutoStartApp.class)
                    .withSelection("mLocked = ? AND mDisabled = ?", "0", "0")
                    .query().list(true);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
