/*
 * Contract for recording clean events and deciding from the latest one of a type whether another
 * clean is due.
 */
package com.brivirel.optimizer.database;

import com.brivirel.optimizer.model.CleanEvent;

public interface CleanEventDao {
    CleanEvent findLastByType(int cleanType);

    void save(CleanEvent cleanEvent);

    boolean needsClean(int cleanType);
}
