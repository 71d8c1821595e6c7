package com.brivirel.optimizer.clean;

/**
 * Base trash item.
 */
public abstract class TrashItem {
    /**
     * Null unless assigned; subclasses may override getName instead.
     */
    String name;

    public String getName() {
        return name;
    }

    /**
     * Total item size.
     */
    public long size;

    /**
     * Item category.
     */
    public TrashCategory category;

    /**
     * Removes this trash item from storage.
     */
    public abstract void clean();
}
