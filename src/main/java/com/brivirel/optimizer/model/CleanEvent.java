/*
 * Record of one cleaning run: which kind of cleaning, how many bytes or units were freed, when it
 * happened and the health percentage afterwards. Only the four-argument constructor sets these
 * fields, since there are no setters.
 */
package com.brivirel.optimizer.model;

import java.util.Date;

public class CleanEvent {
    private Long _id;
    private int mNewHealthPercent;
    private long mCleanedSize;
    private int mCleanType;
    private Date mCleanDate;

    private long mNewUsed;

    /**
     * Values for mCleanType; the constructor accepts any int and does not check that cleanType is
     * one of them.
     */
    public static final int RAM = 0;
    public static final int TRASH = 1;
    public static final int BATTERY = 2;

    public Date getCleanDate() {
        return mCleanDate;
    }

    public int getCleanType() {
        return mCleanType;
    }

    public long getCleanedSize() {
        return mCleanedSize;
    }

    public Long getId() {

        return _id;
    }

    public int getNewHealthPercent() {
        return mNewHealthPercent;
    }

    public CleanEvent() {
    }

    public CleanEvent(int cleanType, long cleanedSize, Date cleanDate, int newHealthPercent) {
        mCleanType = cleanType;
        mCleanedSize = cleanedSize;
        mCleanDate = cleanDate;
        mNewHealthPercent = newHealthPercent;
    }
}
