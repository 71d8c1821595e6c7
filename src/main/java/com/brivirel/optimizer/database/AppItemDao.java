/*
 * Contract for storing and reading AppItem records. It covers bulk and single saves, lookups by
 * system flag or package name, and deletion by package or of every row.
 */
package com.brivirel.optimizer.database;

import com.brivirel.optimizer.appmanager.AppItem;

import java.util.List;

public interface AppItemDao {
    void saveAll(List<AppItem> appList);

    List<AppItem> getAllBySystem(boolean isSystem);

    List<AppItem> getAll();

    AppItem findByPackageName(String packageName);

    void deleteByPackageName(String packageName);

    void save(AppItem appItem);

    void deleteAll();
}
