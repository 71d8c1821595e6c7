/*
 * Marks a callable that runs one trash search and returns its TrashSearchResult.
 */
package com.brivirel.optimizer.clean;

import java.util.concurrent.Callable;

public interface TrashSearchTask extends Callable<TrashSearchResult> {
}
