// Stand-in for AChartEngine (org.achartengine.renderer.XYMultipleSeriesRenderer), which no
// registry serves: the chart's colours, margins, axis ranges and text labels, one renderer per
// series. Only scale 0 is kept; zoom and pan are not drawn.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> mRenderers = new ArrayList<>();
    private String mXTitle = "";
    private float mChartTitleTextSize = 15;
    private float mAxisTitleTextSize = 12;
    private int mBackgroundColor;
    private boolean mApplyBackgroundColor;
    private int mMarginsColor = Color.TRANSPARENT;
    private int mXAxisColor = Color.LTGRAY;
    private int mYAxisColor = Color.LTGRAY;
    private int mLabelsColor = Color.GRAY;
    private int mXLabelsColor = Color.GRAY;
    private int mYLabelsColor = Color.GRAY;
    private float mLabelsTextSize = 10;
    private float mXLabelsPadding;
    private float mPointSize = 3;
    private boolean mShowTickMarks = true;
    private boolean mShowLegend = true;
    private boolean mPanEnabled = true;
    private boolean mZoomEnabled = true;
    private double[] mPanLimits;
    private int[] mMargins = new int[]{20, 30, 10, 20};
    private double mMinX, mMaxX, mMinY, mMaxY;
    private int mXLabels = 5;
    private int mYLabels = 5;
    private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
    private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
    private Paint.Align mYAxisAlign = Paint.Align.LEFT;
    private final Map<Double, String> mXTextLabels = new LinkedHashMap<>();
    private final Map<Double, String> mYTextLabels = new LinkedHashMap<>();

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }

    /**
     * The title is stored but never drawn, unlike AChartEngine, which draws the x axis title below
     * the chart.
     */
    public void setXTitle(String title) {
        mXTitle = title;
    }

    public void setChartTitleTextSize(float size) {
        mChartTitleTextSize = size;
    }

    public void setAxisTitleTextSize(float size) {
        mAxisTitleTextSize = size;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public boolean isApplyBackgroundColor() {
        return mApplyBackgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        mApplyBackgroundColor = apply;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public int getXAxisColor() {
        return mXAxisColor;
    }

    public void setXAxisColor(int color) {
        mXAxisColor = color;
    }

    public int getYAxisColor() {
        return mYAxisColor;
    }

    public void setYAxisColor(int color) {
        mYAxisColor = color;
    }

    public int getXLabelsColor() {
        return mXLabelsColor;
    }

    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    public int getYLabelsColor(int scale) {
        return mYLabelsColor;
    }

    public void setYLabelsColor(int scale, int color) {
        mYLabelsColor = color;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        mLabelsTextSize = size;
    }

    public float getXLabelsPadding() {
        return mXLabelsPadding;
    }

    public void setXLabelsPadding(float padding) {
        mXLabelsPadding = padding;
    }

    public float getPointSize() {
        return mPointSize;
    }

    public void setPointSize(float size) {
        mPointSize = size;
    }

    public boolean isShowTickMarks() {
        return mShowTickMarks;
    }

    public void setShowTickMarks(boolean show) {
        mShowTickMarks = show;
    }

    /**
     * The legend, pan, zoom and pan-limit settings are stored but never read here. AChartEngine
     * draws a legend by default, and its chart view pans and zooms on touch.
     */
    public void setShowLegend(boolean show) {
        mShowLegend = show;
    }

    public void setPanEnabled(boolean enabled) {
        mPanEnabled = enabled;
    }

    /**
     * Both axes share one flag here, while AChartEngine keeps separate x and y pan flags.
     */
    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        mPanEnabled = enabledX || enabledY;
    }

    public void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        mZoomEnabled = enabledX || enabledY;
    }

    public void setPanLimits(double[] limits) {
        mPanLimits = limits;
    }

    public int[] getMargins() {
        return mMargins;
    }

    /** Top, left, bottom, right. */
    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public double getXAxisMin() {
        return mMinX;
    }

    public void setXAxisMin(double min, int scale) {
        mMinX = min;
    }

    public double getXAxisMax() {
        return mMaxX;
    }

    public void setXAxisMax(double max, int scale) {
        mMaxX = max;
    }

    public double getYAxisMin() {
        return mMinY;
    }

    public void setYAxisMin(double min, int scale) {
        mMinY = min;
    }

    public double getYAxisMax() {
        return mMaxY;
    }

    public void setYAxisMax(double max, int scale) {
        mMaxY = max;
    }

    /**
     * The count is stored but never read, while AChartEngine's charts draw about this many
     * generated labels along the axis.
     */
    public void setXLabels(int xLabels) {
        mXLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    public Paint.Align getXLabelsAlign() {
        return mXLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        mXLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign(int scale) {
        return mYLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align, int scale) {
        mYLabelsAlign = align;
    }

    public Paint.Align getYAxisAlign(int scale) {
        return mYAxisAlign;
    }

    public void setYAxisAlign(Paint.Align align, int scale) {
        mYAxisAlign = align;
    }

    public void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return mXTextLabels;
    }

    public void addYTextLabel(double y, String text) {
        mYTextLabels.put(y, text);
    }

    public Map<Double, String> getYTextLabels() {
        return mYTextLabels;
    }
}
