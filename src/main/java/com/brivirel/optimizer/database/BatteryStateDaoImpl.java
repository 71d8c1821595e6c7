/*
 * Stores BatteryState samples and reads them back newest first by _id. getByPeriod builds a cutoff
 * from local midnight today, moved back by the period, and selects rows with a later mDate. getAll
 * caps its result at 20 rows.
 */
package com.brivirel.optimizer.database;

import nl.qbusict.cupboard.DatabaseCompartment;
import nl.qbusict.cupboard.CupboardFactory;
import android.database.sqlite.SQLiteDatabase;

import com.brivirel.optimizer.battery.BatteryState;
import com.brivirel.optimizer.battery.StatsPeriod;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public final class BatteryStateDaoImpl extends BaseRepository implements BatteryStateDao {
    @Override
    public final void save(BatteryState batteryState) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        CupboardFactory.cupboard().withDatabase(db).put(batteryState);
        DatabaseManager.getInstance().closeDatabase();
    }

    @Override
    public final List<BatteryState> getByPeriod(StatsPeriod statsPeriod) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Hours, minutes and seconds are zeroed so the window starts on a day boundary in local
        // time.
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        // Example: called at 15:30 with WEEK, the cutoff is 00:00 seven days earlier, and MONTH
        // uses 30 days. Any other period keeps today's midnight, so only today's samples are
        // returned.
        switch (statsPeriod) {
            case WEEK:
                cal.add(Calendar.DAY_OF_YEAR, -7);
                break;

            case MONTH:
                cal.add(Calendar.DAY_OF_YEAR, -30);
                break;
        }
        try {
            // The cutoff is compared as epoch milliseconds, so mDate must hold the same unit.
            DatabaseCompartment.QueryBuilder query = CupboardFactory.cupboard().withDatabase(db).query(BatteryState.class).withSelection("mDate > ?", String
                    .valueOf(cal.getTimeInMillis()));
            query.orderBy("_id DESC");
            return query.query().list(true);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public final List<BatteryState> getAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            DatabaseCompartment.QueryBuilder query = CupboardFactory.cupboard().withDatabase(db).query(BatteryState.class);
            query.orderBy("_id DESC");
            // Returns at most the 20 most recently inserted samples.
            return query.limit(20).query().list(true);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }


}
