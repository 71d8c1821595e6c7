/*
 * Process-wide holder of one writable SQLite connection, shared by reference counting. Each
 * openDatabase raises openCount and each closeDatabase lowers it, and the connection is closed
 * only when the count returns to zero. context must be set before the first open, because it
 * builds the helper.
 */
package com.brivirel.optimizer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import timber.log.Timber;

public class DatabaseManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile DatabaseManager instance = null;
    private volatile int openCount = 0;
    private SQLiteDatabase database;
    public Context context;

    public static DatabaseManager getInstance() {
        DatabaseManager localInstance = instance;
        if (localInstance == null) {
            synchronized (DatabaseManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new DatabaseManager();
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    private DatabaseManager() {
    }


    public final synchronized SQLiteDatabase openDatabase() {

        // Example: two overlapping calls open with counts 1 and 2. The first close leaves 1 and
        // the connection stays open; the second brings the count to 0 and closes it.
        if (database != null) {
            openCount++;
            return database;
        }
        try {
            database = new OptiDatabaseHelper(context).getWritableDatabase();
        } catch (SQLiteException x) {
            Timber.w(x, "Exception while connect()");
            database = null;
            return database;
        }
        openCount++;

        return database;
    }

    public final synchronized void closeDatabase() {
        if (openCount > 0 && --openCount == 0 && database != null) {
            // Close database
            if (!database.isOpen()) {
                database = null;
                return;
            }
            try {
                database.close();
                database = null;
            } catch (Exception x) {
                // The reference is cleared even when close fails, so a later open starts fresh.
                Timber.w(x, "Exception while disconnect()");
                database = null;
            }
        }
    }

}
