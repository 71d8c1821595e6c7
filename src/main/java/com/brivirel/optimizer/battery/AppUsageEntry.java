/*
 * Pairs a process model with a power figure and a rank. Equality and hashing use the model alone,
 * so entries for the same process match in sets and maps whatever their power or rank.
 */
package com.brivirel.optimizer.battery;

import com.brivirel.optimizer.model.ProcessInfo;

public final class AppUsageEntry {

    public double powerValue;
    public ProcessInfo model;
    public int rank;

    public AppUsageEntry(ProcessInfo model, double powerValue) {
        this.model = model;
        this.powerValue = powerValue;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppUsageEntry that = (AppUsageEntry) o;

        // Throws a NullPointerException if this entry's model is null.
        return model.equals(that.model);

    }

    @Override
    public final int hashCode() {
        return model.hashCode();
    }
}
