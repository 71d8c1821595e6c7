/*
 * Reads color resources across API levels and blends colors by linear interpolation in HSV space,
 * using two shared static scratch arrays.
 */
package com.brivirel.optimizer.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

public final class ColorUtils {

    private static float[] hsv1 = new float[3];
    private static float[] hsv2 = new float[3];

    public static int getColor(Context context, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorRes);
        } else {
            return context.getResources().getColor(colorRes);
        }
    }

    public static int blend(int c1, int c2, int ratio) {
        return blendHsv(c1, c2, ratio / 100f);
    }

    public static int blend(int c1, int c2, int c3, int ratio) {
        // Three-stop blend: ratios up to 50 go from c1 to c2, and higher ratios go from c2 to c3;
        // e.g. 75 blends c2 and c3 at 0.5.
        return ratio <= 50 ? blendHsv(c1, c2, ratio / 50f) : blendHsv(c2, c3, (ratio - 50) / 50F);
    }

    private static int blendHsv(int c1, int c2, float ratio) {
        Color.colorToHSV(c1, hsv1);
        Color.colorToHSV(c2, hsv2);
        // Interpolates each HSV component into hsv2; alpha is not carried over, so the result is
        // opaque.
        for (int i = 0; i < 3; i++)
            hsv2[i] = hsv1[i] + (hsv2[i] - hsv1[i]) * ratio;
        return Color.HSVToColor(hsv2);
    }
}
