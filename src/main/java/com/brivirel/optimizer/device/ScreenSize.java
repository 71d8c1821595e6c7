/*
 * Screen size buckets from SMALL to XLARGE, plus an UNKNOWN value.
 */
package com.brivirel.optimizer.device;

public enum ScreenSize {
    SMALL, NORMAL, LARGE, XLARGE, UNKNOWN
}
