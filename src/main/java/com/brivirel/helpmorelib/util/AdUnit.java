package com.brivirel.helpmorelib.util;

/**
 * One house-ad slot: the MoPub ad unit, its name and its position in the grid.
 */
public class AdUnit {
    public String adUnitId;
    public String name;
    public int position;
}
