/*
 * Computes the gap between two dates in a chosen unit, and gives the user's locale time and date
 * formats with AM/PM or year removed.
 */
package com.brivirel.optimizer.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class TimeFormats {

    public static long durationBetween(Date before, Date now, TimeUnit units) {
        // convert truncates toward zero: 90,000 ms in MINUTES gives 1; before later than now gives
        // a negative value.
        return units.convert(now.getTime() - before.getTime(), TimeUnit.MILLISECONDS);
    }

    public static SimpleDateFormat getTimeFormat(Context context) {
        SimpleDateFormat format;
        try {
            format = (SimpleDateFormat) DateFormat.getTimeFormat(context);
            // Strips each run of a with nearby non-letters, e.g. h:mm a becomes h:mm.
            format.applyPattern(format.toPattern().replaceAll("[^\\p{Alpha}]*a+[^\\p{Alpha}]*", ""));
        } catch (Exception e) {
            format = new SimpleDateFormat("HH:mm");
        }
        return format;
    }

    public static SimpleDateFormat getDateFormat(Context context) {
        SimpleDateFormat format;
        try {
            format = (SimpleDateFormat) DateFormat.getDateFormat(context);
            format.applyPattern(format.toPattern().replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*", ""));
        } catch (Exception e) {
            format = new SimpleDateFormat("dd:MM");
        }
        return format;
    }
}
