/*
 * Composite item whose clean calls clean on each member in list order; the constructor leaves size
 * and category unset.
 */
package com.brivirel.optimizer.clean;

import java.util.List;

/**
 * Composite trash item.
 */
public final class TrashItemGroup extends TrashItem {
    List<TrashItem> items;

    public TrashItemGroup(List<TrashItem> items) {
        this.items = items;
    }

    @Override
    public void clean() {
        for (TrashItem item : items) {
            item.clean();
        }
    }
}
