/*
 * Plain holder for one battery reading: charge percent, the time it was taken and an Android
 * battery status code, plus an _id that only has a getter.
 */
package com.brivirel.optimizer.battery;

import java.util.Date;

public class BatteryState {

    /**
     * Boxed so it can hold null; no constructor or setter in this class assigns it.
     */
    private Long _id;
    private int mChargePercent;
    private Date mDate;
    private int mChargeState;

    public BatteryState() {
    }

    public BatteryState(int chargePercent, Date date, int chargeState) {
        this.mChargePercent = chargePercent;
        this.mDate = date;
        this.mChargeState = chargeState;
    }

    public int getChargePercent() {
        return mChargePercent;
    }

    public void setChargePercent(int chargePercent) {
        this.mChargePercent = chargePercent;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }

    public int getChargeState() {
        return mChargeState;
    }

    public void setChargeState(int chargeState) {
        this.mChargeState = chargeState;
    }

    public Long getId() {
        return _id;
    }

    /**
     * Omits the date and id, so two readings with the same percent and status print alike.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BatteryState{");
        builder.append("mChargePercent=").append(mChargePercent);
        builder.append(", mChargeState=").append(mChargeState);
        builder.append('}');
        return builder.toString();
    }

}
