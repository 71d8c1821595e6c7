package com.brivirel.helpmorelib.util;

/**
 * Layout options of the house-ad grid.
 */
public class HouseAdConfig {
    public int columns;
}
