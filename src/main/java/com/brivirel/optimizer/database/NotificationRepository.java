/*
 * Each method opens the shared database through DatabaseManager and closes it in a finally block,
 * so the open and close calls stay paired even when a query throws. Reads return notifications
 * newest first by post time. Insert acts as an upsert: it looks for an existing row, by key on
 * newer Android versions or by package and notification id on older ones, and reuses that row's
 * id.
 */
package com.brivirel.optimizer.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.BaseColumns;

import com.brivirel.optimizer.model.OptiNotification;

import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Repository class for performing repository operations on OptiNotification entity.
 */
public final class NotificationRepository extends BaseRepository implements OptiNotificationDao {

    @Override
    public List<OptiNotification> getAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            DatabaseCompartment.QueryBuilder qb = CupboardFactory.cupboard().withDatabase(db).query(OptiNotification.class);
            qb.orderBy("mPostTime DESC");
            // Returns every stored notification, newest first.
            return qb.query().list(true);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public long insert(OptiNotification item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            final DatabaseCompartment.QueryBuilder qb = CupboardFactory.cupboard().withDatabase(db).query(OptiNotification.class);
            OptiNotification result;
            // On Lollipop and later the stored key identifies a notification. Older versions fall
            // back to the package name plus notification id, with the id passed as a String
            // because selection arguments are strings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // get() yields the first matching row, or null when none matches.
                result = (OptiNotification) qb.withSelection("mKey = ?", item.getKey()).query().get();
            } else {
                result = (OptiNotification) qb.withSelection("mPackageName = ? AND mNotificationId = ?", item.getPackageName(), String.valueOf(item.getNotificationId())).query().get();
            }

            if (result != null) {
                // if item exists in db set existing row id
                item.setId(result.getId());
            }

            // Cupboard's put updates the row when the entity already has an id and inserts it
            // otherwise. The returned id is written back so the caller's object holds its row id.
            long id = CupboardFactory.cupboard().withDatabase(db).put(item);
            item.setId(id);
            return id;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public void delete(final OptiNotification item) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            CupboardFactory.cupboard().withDatabase(db).delete(item);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // The condition _id > -1 matches every row with a non-negative id, which clears the
            // table.
            CupboardFactory.cupboard().withDatabase(db).delete(
                    OptiNotification.class,
                    BaseColumns._ID + " > ?",
                    String.valueOf(-1));
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Override
    public List<OptiNotification> getAllNotifications() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            DatabaseCompartment.QueryBuilder qb = CupboardFactory.cupboard().withDatabase(db).query(OptiNotification.class);
            qb.orderBy("mPostTime DESC");
            // Same ordering as getAll, but capped at the four most recent notifications.
            return qb.limit(4).query().list(true);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * @return notifications count in database
     */
    public static long count() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // The raw table name has to match the name Cupboard uses for the OptiNotification
            // entity table.
            return DatabaseUtils.queryNumEntries(db, "OptiNotification");
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
