// Stand-in for AChartEngine (org.achartengine.renderer.XYSeriesRenderer), which no registry serves:
// how one series is drawn (colour, stroke, line width, point style, fill below the line).
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer {
    private int mColor = Color.BLUE;
    private BasicStroke mStroke;
    private PointStyle mPointStyle = PointStyle.POINT;
    private float mLineWidth = 1;
    private boolean mFillPoints;
    private float mAnnotationsTextSize = 10;
    private Paint.Align mAnnotationsTextAlign = Paint.Align.CENTER;
    private int mAnnotationsColor = Color.LTGRAY;
    private final List<FillOutsideLine> mFillOutsideLines = new ArrayList<>();

    public static class FillOutsideLine {
        /**
         * Only three types exist here; AChartEngine also has BOUNDS_ALL, BOUNDS_BELOW and
         * BOUNDS_ABOVE.
         */
        public enum Type { NONE, BELOW, ABOVE }

        private final Type mType;
        private int mColor = Color.argb(125, 0, 0, 200);

        public FillOutsideLine(Type type) {
            mType = type;
        }

        public Type getType() {
            return mType;
        }

        public int getColor() {
            return mColor;
        }

        public void setColor(int color) {
            mColor = color;
        }
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public BasicStroke getStroke() {
        return mStroke;
    }

    public void setStroke(BasicStroke stroke) {
        mStroke = stroke;
    }

    public void setPointStyle(PointStyle style) {
        mPointStyle = style;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    /**
     * Stored but never read, so point fill has no effect on the dots TimeChart draws, unlike
     * AChartEngine.
     */
    public void setFillPoints(boolean fill) {
        mFillPoints = fill;
    }

    public void setAnnotationsTextSize(float size) {
        mAnnotationsTextSize = size;
    }

    public void setAnnotationsTextAlign(Paint.Align align) {
        mAnnotationsTextAlign = align;
    }

    public void setAnnotationsColor(int color) {
        mAnnotationsColor = color;
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        mFillOutsideLines.add(fill);
    }

    public FillOutsideLine[] getFillOutsideLine() {
        return mFillOutsideLines.toArray(new FillOutsideLine[0]);
    }
}
