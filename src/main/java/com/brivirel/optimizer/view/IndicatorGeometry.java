package com.brivirel.optimizer.view;

import android.graphics.Point;

/**
 * The 10° slant line at the bottom of an IndicatorView.
 */
public final class IndicatorGeometry {

    /**
     * Signed vertical distance from point to the slant line of an indicator of the given size
     * (the line runs from (0, height - shift) to (width, height)); negative when the point lies
     * below the line, that is, overlaps it.
     */
    public static int computeOffset(int width, int height, Point point) {
        int shift = (int) (width * Math.tan(Math.toRadians(10)));
        float lineY = height - shift + (width > 0 ? (float) shift * point.x / width : 0);
        return (int) (lineY - point.y);
    }
}
