package com.brivirel.optimizer.clean;

/**
 * Each module is searching for trashes of its category
 */
public abstract class SearchModule implements TrashSearchTask {

    /**
     * Shared scan state, including the cancel token that subclasses check.
     */
    final TrashScanner.ScanContext context;

    public SearchModule(TrashScanner.ScanContext context) {
        this.context = context;
    }
}
