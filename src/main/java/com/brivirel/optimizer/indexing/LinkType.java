/*
 * Package-private enum naming three kinds of link.
 */
package com.brivirel.optimizer.indexing;

enum LinkType {
    DEEP_LINK,
    INDEXING,
    DEFAULT,
}
