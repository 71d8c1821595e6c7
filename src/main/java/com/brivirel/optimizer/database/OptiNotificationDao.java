/*
 * Contract for app notifications stored in the database: two list queries, an insert returning a
 * long, a single delete and a full delete. Extending BaseColumns gives implementers the _ID and
 * _COUNT column-name constants.
 */
package com.brivirel.optimizer.database;

import android.provider.BaseColumns;

import com.brivirel.optimizer.model.OptiNotification;

import java.util.List;

public interface OptiNotificationDao extends BaseColumns {
    List<OptiNotification> getAll();

    List<OptiNotification> getAllNotifications();

    void delete(OptiNotification optiNotification);

    long insert(OptiNotification optiNotification);

    void deleteAll();
}
