// Stand-in for AChartEngine (org.achartengine.chart.TimeChart), which no registry serves: draws the
// dataset's time series as lines (filled below where asked) over the renderer's x/y range, with
// the axes and the renderer's text labels. A y value of Double.MAX_VALUE (AChartEngine's null
// value) leaves a gap, so a series splits into separate stretches there.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimeChart extends AbstractChart {
    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;

    public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = mRenderer;
        int[] margins = r.getMargins();
        int left = x + margins[1];
        int top = y + margins[0];
        int right = x + width - margins[3];
        int bottom = y + height - margins[2];
        paint.setStyle(Paint.Style.FILL);
        if (r.isApplyBackgroundColor()) {
            paint.setColor(r.getBackgroundColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        paint.setColor(r.getMarginsColor());
        canvas.drawRect(x, y, x + width, top, paint);
        canvas.drawRect(x, bottom, x + width, y + height, paint);
        canvas.drawRect(x, top, left, bottom, paint);
        canvas.drawRect(right, top, x + width, bottom, paint);
        double spanX = r.getXAxisMax() - r.getXAxisMin();
        double spanY = r.getYAxisMax() - r.getYAxisMin();
        if (right <= left || bottom <= top || spanX <= 0 || spanY <= 0) {
            return;
        }
        float xScale = (float) ((right - left) / spanX);
        float yScale = (float) ((bottom - top) / spanY);

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int i = 0; i < mDataset.getSeriesCount() && i < r.getSeriesRendererCount(); i++) {
            TimeSeries series = mDataset.getSeriesAt(i);
            List<float[]> stretch = new ArrayList<>();
            for (int k = 0; k < series.getItemCount(); k++) {
                if (series.getY(k) == Double.MAX_VALUE) {
                    drawStretch(canvas, paint, stretch, r.getSeriesRendererAt(i), r.getPointSize(), top, bottom);
                    stretch.clear();
                } else {
                    stretch.add(new float[]{
                            left + (float) (series.getX(k) - r.getXAxisMin()) * xScale,
                            bottom - (float) (series.getY(k) - r.getYAxisMin()) * yScale});
                }
            }
            drawStretch(canvas, paint, stretch, r.getSeriesRendererAt(i), r.getPointSize(), top, bottom);
        }
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0);
        paint.setColor(r.getXAxisColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        float yAxisX = r.getYAxisAlign(0) == Paint.Align.RIGHT ? right : left;
        paint.setColor(r.getYAxisColor());
        canvas.drawLine(yAxisX, top, yAxisX, bottom, paint);

        // Only labels added with addXTextLabel and addYTextLabel are drawn here. AChartEngine's
        // TimeChart also draws generated date and value labels at the counts set by setXLabels and
        // setYLabels, along with axis titles, the chart title and the legend. This stub draws none
        // of those.
        float size = r.getLabelsTextSize();
        float tick = r.isShowTickMarks() ? size / 3 : 0;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size);
        paint.setColor(r.getXLabelsColor());
        paint.setTextAlign(r.getXLabelsAlign());
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            float px = left + (float) (label.getKey() - r.getXAxisMin()) * xScale;
            if (px >= left && px <= right) {
                canvas.drawLine(px, bottom, px, bottom + tick, paint);
                canvas.drawText(label.getValue(), px, bottom + size * 4 / 3 + r.getXLabelsPadding(), paint);
            }
        }
        paint.setColor(r.getYLabelsColor(0));
        paint.setTextAlign(r.getYLabelsAlign(0));
        float labelX = yAxisX == right ? right + margins[3] / 2f : left - margins[1] / 2f;
        for (Map.Entry<Double, String> label : r.getYTextLabels().entrySet()) {
            float py = bottom - (float) (label.getKey() - r.getYAxisMin()) * yScale;
            if (py >= top && py <= bottom) {
                canvas.drawText(label.getValue(), labelX, py + size / 3, paint);
            }
        }
    }

    private static void drawStretch(Canvas canvas, Paint paint, List<float[]> points,
            XYSeriesRenderer renderer, float pointSize, int top, int bottom) {
        if (points.isEmpty()) {
            return;
        }
        float[] first = points.get(0);
        float[] last = points.get(points.size() - 1);
        Path line = new Path();
        line.moveTo(first[0], first[1]);
        for (float[] p : points) {
            line.lineTo(p[0], p[1]);
        }
        paint.setStyle(Paint.Style.FILL);
        for (XYSeriesRenderer.FillOutsideLine fill : renderer.getFillOutsideLine()) {
            if (fill.getType() == XYSeriesRenderer.FillOutsideLine.Type.NONE || points.size() < 2) {
                continue;
            }
            float edge = fill.getType() == XYSeriesRenderer.FillOutsideLine.Type.BELOW ? bottom : top;
            Path area = new Path(line);
            area.lineTo(last[0], edge);
            area.lineTo(first[0], edge);
            area.close();
            paint.setColor(fill.getColor());
            canvas.drawPath(area, paint);
        }
        paint.setColor(renderer.getColor());
        paint.setStrokeWidth(renderer.getLineWidth());
        if (renderer.getStroke() != null) {
            paint.setStrokeCap(renderer.getStroke().getCap());
            paint.setStrokeJoin(renderer.getStroke().getJoin());
        }
        if (points.size() > 1) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(line, paint);
        }
        paint.setStrokeWidth(Math.max(renderer.getLineWidth(), pointSize));
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (float[] p : points) {
            canvas.drawPoint(p[0], p[1], paint);
        }
    }
}
