/*
 * Pairs a category with its item list and sums the item sizes once, in the constructor, so later
 * changes to the list do not update totalSize.
 */
package com.brivirel.optimizer.clean;

import java.util.List;

/**
 * Contains filled by trash items category results of search
 */
public final class TrashSearchResult {

    public TrashSearchResult(List<TrashItem> items, TrashCategory category) {
        this.items = items;

        for(TrashItem item : this.items) {
            totalSize += item.size;
        }

        this.category = category;
    }

    public List<TrashItem> items;
    public long totalSize;

    public TrashCategory category;
}
