/*
 * Contract for the list of ignored apps: single and bulk saves, removal, and lookup by package
 * name.
 */
package com.brivirel.optimizer.database;

import com.brivirel.optimizer.taskman.IgnoreApp;

import java.util.List;

public interface IgnoreAppDao{
    void save(IgnoreApp ignoreApp);

    void saveAll(List<IgnoreApp> ignoreAppList);

    void delete(IgnoreApp ignoreApp);

    IgnoreApp findByPackageName(String packageName);
}
