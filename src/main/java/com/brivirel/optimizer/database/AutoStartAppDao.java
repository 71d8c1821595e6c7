/*
 * Contract for auto-start records. It offers deletion and saving, plus queries for candidates,
 * background-disabled apps, unlocked enabled apps and a list carrying each app's name.
 */
package com.brivirel.optimizer.database;

import com.brivirel.optimizer.autostart.AutoStartApp;

import java.util.List;

public interface AutoStartAppDao {

    void deleteByPackageName(String packageName);

    List<AutoStartApp> getAutoStartCandidates();

    List<AutoStartApp> getBackgroundDisabledApps();

    List<AutoStartApp> getAll();

    List<AutoStartApp> getWithAppNames();

    void save(AutoStartApp autoStartApp);

    List<AutoStartApp> getUnlockedAutoStartApps();
}
