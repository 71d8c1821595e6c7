/*
 * Enumerates three screen orientation constants that carry no data.
 */
package com.brivirel.optimizer.device;

public enum ScreenOrientation {
    LANDSCAPE,
    Orientation,
    PORTRAIT
}
