/*
 * Bundles a total power figure with a list of app entries. The list is stored as passed.
 */
package com.brivirel.optimizer.battery;

import java.util.List;

public final class UsageSummary {

    public double totalPower;
    public List<AppUsageEntry> entries;

    public UsageSummary(double totalPower, List<AppUsageEntry> entries) {
        this.totalPower = totalPower;
        this.entries = entries;
    }
}
