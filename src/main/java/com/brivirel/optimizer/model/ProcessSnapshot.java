/*
 * Pairs a list of ProcessInfo entries with a timestamp; the list reference is stored as passed,
 * not copied.
 */
package com.brivirel.optimizer.model;

import java.util.List;

public final class ProcessSnapshot {
    public List<ProcessInfo> processes;
    public long timestamp;

    public ProcessSnapshot(List<ProcessInfo> processes, long timestamp) {
        this.processes = processes;
        this.timestamp = timestamp;
    }
}
