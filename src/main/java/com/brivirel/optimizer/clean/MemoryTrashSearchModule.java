/*
 * Lists running apps through ProcessLister and turns each one with zero flags and a timestamp
 * above 5120 into a RAM item, ordered by timestamp from largest to smallest. The item's size is
 * taken from the process timestamp, and its clean method does nothing. An exception during the
 * listing returns an empty RAM result, while one during the loop keeps the items added so far.
 */
package com.brivirel.optimizer.clean;

import com.brivirel.optimizer.model.ProcessInfo;
import com.brivirel.optimizer.taskman.ProcessLister;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * Looks for running processes
 */
public final class MemoryTrashSearchModule extends SearchModule {

    private ProcessLister taskManager;

    public MemoryTrashSearchModule(TrashScanner.ScanContext context, ProcessLister taskManager) {
        super(context);
        Timber.d("MemoryTrashSearchModule");
        this.taskManager = taskManager;
    }

    public TrashSearchResult call() {
        return search();
    }

    private TrashSearchResult search() {
        Timber.d("start MemoryTrashSearchModule");

        List<TrashItem> items = new ArrayList<>();
        TrashSearchResult result;

        try {
            List<ProcessInfo> processes = taskManager.getRunningApps(true);

            Collections.sort(processes, new Comparator<ProcessInfo>() {
                @Override
                public int compare(ProcessInfo process1, ProcessInfo process2) {
                    // Sorts in descending order, so a process with timestamp 9000 comes before one
                    // with 6000.
                    return process1.timestamp < process2.timestamp ? 1 : process1.timestamp == process2.timestamp ? 0 : -1;
                }
            });

            for(ProcessInfo process : processes) {
                //only processes without flags and heavy enough
                if (process.flags == 0 && process.timestamp > 5 * 1024) {
                    items.add(new MemoryTrashItem(process));
                }
            }

            Timber.d("end MemoryTrashSearchModule");
        } catch (Exception e) {
            Timber.e(e, "memory search");
        }

        result = new TrashSearchResult(items, TrashCategory.RAM);

        return result;
    }

    public final static class MemoryTrashItem extends TrashItem {

        public ProcessInfo process;

        public MemoryTrashItem(ProcessInfo process) {
            this.process = process;
            category = TrashCategory.RAM;
            // The size comes from timestamp, which is the same value the filter above compared
            // with 5120.
            size = this.process.timestamp;
        }

        final public String getName() {
            return process.name;
        }

        final public void clean() {

        }
    }
}
