/*
 * Contract for apps tagged with a category and a boosted flag. It covers saves, existence checks
 * and deletion by package, and lists of unboosted games, unboosted non-games and boosted apps.
 */
package com.brivirel.optimizer.database;

import com.brivirel.optimizer.gameboost.CategorizedApp;

import java.util.List;

public interface CategorizedAppDao {
    void saveAll(List<CategorizedApp> categorizedApps);

    boolean existsByPackageName(String packageName);

    List<CategorizedApp> getAll();

    void save(CategorizedApp categorizedApp);

    List<CategorizedApp> getGamesNotBoosted();

    void deleteByPackageName(String packageName);

    List<CategorizedApp> getNonGamesNotBoosted();

    List<CategorizedApp> getBoosted();
}
