// Stand-in for AChartEngine (org.achartengine.GraphicalView), which no registry serves: the view
// that draws a chart, with just the members the battery statistics screen calls.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.AbstractChart;

public class GraphicalView extends View {
    private final AbstractChart mChart;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        mChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mChart.draw(canvas, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom(), mPaint);
    }

    public void repaint() {
        postInvalidate();
    }
}
