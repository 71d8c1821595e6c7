/*
 * Four named launch sources; the constants carry no data beyond their names.
 */
package com.brivirel.optimizer.indexing;

public enum LaunchSourceType {
    APPMESSAGES, RETENTION, INDEXING, DEFAULT;
}
