/*
 * Callback that turns an integer duration into display text.
 */
package com.brivirel.optimizer.util;

public interface DurationFormatter {
    String format(int duration);
}
