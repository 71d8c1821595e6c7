/*
 * Kinds of trash used to tag scan results and individual trash items.
 */
package com.brivirel.optimizer.clean;

/**
 * Trash categories.
 */
public enum TrashCategory {
    CACHE,
    APP_INFO_CACHE,
    EXTERNAL_CACHE,
    UNUSED_APKS,
    BIG_FILES,
    SYSTEM_TRASH,
    TEMP_FILES,
    EMPTY_FOLDERS,
    THUMBNAILS,
    RAM
}
