/*
 * Turns byte counts into short display sizes. Each toFormattedSize overload divides by 1024 while
 * the value exceeds 900, stepping through units up to PB. It looks up the unit label from the
 * app's string resources by name and returns a FormattedSize with label, unit, text and value. One
 * overload caps how far it climbs; the other also keeps the DecimalFormat it used. formatShort
 * delegates to the platform formatter.
 */
package com.brivirel.optimizer.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Formatter;

import java.text.DecimalFormat;
import java.text.ParseException;

public final class SizeFormatter {

    /**
     * preciseFormat keeps up to one decimal and roundFormat none; both round half-even by default.
     */
    private static final DecimalFormat preciseFormat = new DecimalFormat("###.#");
    private static final DecimalFormat roundFormat = new DecimalFormat("###");

    public static String formatShort(Context context, long storageSize) {
        return Formatter.formatShortFileSize(context, storageSize);
    }

    public static final class FormattedSize {
        public String unitName;
        public SizeUnit unit;
        public float value;
        public int intValue;
        public String text;
        /**
         * Set only by the two-argument toFormattedSize.
         */
        DecimalFormat format;

        public FormattedSize(String unitName, SizeUnit unit, String text, float value) {
            this.unitName = unitName;
            this.unit = unit;
            this.text = text;
            this.value = value;
            // Truncates, e.g. 2.9 becomes 2.
            intValue = (int) value;
        }

        @Override
        public String toString() {
            return text + unitName;
        }
    }

    public enum SizeUnit {
        B(0),
        KB(1),
        MB(2),
        GB(3),
        TB(4),
        PB(5);

        /**
         * Rank used to compare a unit against the cap in toFormattedSize.
         */
        public int level;

        SizeUnit(int level) {
            this.level = level;
        }
    }

    public static FormattedSize toFormattedSize(Context context, final long size, SizeUnit minUnitAccepted) {
        if (context == null) {
            return null;
        }

        String text;
        int unitRes;
        float result = size;
        // Unit names come from the app's strings, looked up by name.
        Resources resources = context.getResources();

        // The label names must exist as string resources; getIdentifier returns 0 when one is
        // missing, and getString then throws.
        unitRes = resources.getIdentifier("byteShort", "string", context.getPackageName());

        // A step is taken only when minUnitAccepted ranks above the current unit, so it acts as
        // the largest unit allowed: 2,000,000 bytes with KB stops at 1953.125 KB and prints 1953.
        if (result > 900 && minUnitAccepted.level > SizeUnit.B.level) {
            unitRes = resources.getIdentifier("kilobyteShort", "string", context.getPackageName());
            result = result / 1024F;
        }
        if (result > 900 && minUnitAccepted.level > SizeUnit.KB.level) {
            unitRes = resources.getIdentifier("megabyteShort", "string", context.getPackageName());
            result = result / 1024F;
        }
        if (result > 900 && minUnitAccepted.level > SizeUnit.MB.level) {
            unitRes = resources.getIdentifier("gigabyteShort", "string", context.getPackageName());
            result = result / 1024F;
        }
        if (result > 900 && minUnitAccepted.level > SizeUnit.GB.level) {
            unitRes = resources.getIdentifier("terabyteShort", "string", context.getPackageName());
            result = result / 1024F;
        }
        if (result > 900 && minUnitAccepted.level > SizeUnit.TB.level) {
            unitRes = resources.getIdentifier("petabyteShort", "string", context.getPackageName());
            result = result / 1024F;
        }

        // Values below 10 keep one decimal and others keep none: 4.88 gives 4.9, 0 gives 0.
        // String.format uses the default locale, so the separator may be a comma.
        if (result != 0) {
            if (result < 1) {
                text = String.format("%.1f", result);
            } else if (result < 10) {
                text = String.format("%.1f", result);
            } else {
                text = String.format("%.0f", result);
            }
        } else {
            text = String.format("%.0f", result);
        }
        // unit holds minUnitAccepted as passed, while the label and value reflect the unit
        // reached.
        return new FormattedSize(resources.getString(unitRes), minUnitAccepted, text, result);
    }

    /**
     * Uncapped overload; it is synchronized because it shares the static DecimalFormat instances.
     */
    public static synchronized FormattedSize toFormattedSize(Context context, final long size) {
        if (context == null) {
            return null;
        }

        SizeUnit unit = SizeUnit.B;

        DecimalFormat format;
        String text;
        int unitRes;
        float result = size;

        Resources resources = context.getResources();
        unitRes = resources.getIdentifier("byteShort", "string", context.getPackageName());

        if (result > 900) {
            unitRes = resources.getIdentifier("kilobyteShort", "string", context.getPackageName());
            result = result / 1024F;
            unit = SizeUnit.KB;
        }
        if (result > 900) {
            unitRes = resources.getIdentifier("megabyteShort", "string", context.getPackageName());
            result = result / 1024F;
            unit = SizeUnit.MB;
        }
        if (result > 900) {
            unitRes = resources.getIdentifier("gigabyteShort", "string", context.getPackageName());
            result = result / 1024F;
            unit = SizeUnit.GB;
        }
        if (result > 900) {
            unitRes = resources.getIdentifier("terabyteShort", "string", context.getPackageName());
            result = result / 1024F;
            unit = SizeUnit.TB;
        }
        if (result > 900) {
            unitRes = resources.getIdentifier("petabyteShort", "string", context.getPackageName());
            result = result / 1024F;
            unit = SizeUnit.PB;
        }
        // Only GB keeps a decimal: 1.5 GB shows 1.5, while 1.5 TB shows 2 under half-even
        // rounding.
        if (unit == SizeUnit.GB) {
            format = preciseFormat;
        } else {
            format = roundFormat;
        }

        text = format.format(result);
        Number number = null;
        try {
            // Parsing the text back makes value equal the rounded number shown; e.g. 4.88 MB gives
            // text 5 and value 5.
            number = format.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Falls back to the unrounded result if parsing failed.
        float value = number != null ? number.floatValue() : result;
        FormattedSize formattedSize = new FormattedSize(resources.getString(unitRes), unit, text, value);
        formattedSize.format = format;
        return formattedSize;
    }
}
