/*
 * Contract for saving battery-state samples and reading them either all or limited to a
 * StatsPeriod window.
 */
package com.brivirel.optimizer.database;

import com.brivirel.optimizer.battery.BatteryState;
import com.brivirel.optimizer.battery.StatsPeriod;

import java.util.List;

public interface BatteryStateDao {

    void save(BatteryState batteryState);

    List<BatteryState> getByPeriod(StatsPeriod statsPeriod);

    List<BatteryState> getAll();
}
