/*
 * Records CleanEvent rows and throttles cleaning. needsClean looks up the newest event of the
 * given type via findLastByType and compares its date with the current time.
 */
package com.brivirel.optimizer.database;

import nl.qbusict.cupboard.DatabaseCompartment;
import nl.qbusict.cupboard.CupboardFactory;
import android.database.sqlite.SQLiteDatabase;

import com.brivirel.optimizer.model.CleanEvent;
import com.brivirel.optimizer.util.TimeFormats;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class CleanEventDaoImpl extends BaseRepository implements CleanEventDao {
    @Override
    public final CleanEvent findLastByType(int cleanType) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            DatabaseCompartment.QueryBuilder query = CupboardFactory.cupboard().withDatabase(db).query(CleanEvent.class).withSelection("mCleanType = ?", String.valueOf(cleanType));
            // Sorting by mCleanDate descending with limit 1 yields the latest event; an empty
            // result gives null.
            query.orderBy("mCleanDate DESC");
            List result = query.limit(1).query().list(true);
            return result.size() > 0 ? (CleanEvent) result.get(0) : null;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final void save(CleanEvent cleanEvent) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            CupboardFactory.cupboard().withDatabase(db).put(cleanEvent);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final boolean needsClean(int cleanType) {
        CleanEvent lastCleanEvent = findLastByType(cleanType);
        // True when this type was never cleaned, or when TimeFormats reports at least 2 minutes
        // since the last clean. For example, a clean recorded 10 minutes ago gives true.
        return lastCleanEvent == null || TimeFormats.durationBetween(lastCleanEvent.getCleanDate(), new Date(), TimeUnit.MINUTES) >= 2;
    }
}
