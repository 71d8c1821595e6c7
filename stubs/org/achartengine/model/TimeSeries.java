// Stand-in for AChartEngine (org.achartengine.model.TimeSeries), which no registry serves: a named
// list of (time, value) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {
    private final String mTitle;
    private final List<double[]> mPoints = new ArrayList<>();

    public TimeSeries(String title) {
        mTitle = title;
    }

    public synchronized void add(Date x, double y) {
        // Points keep insertion order and duplicate times, while AChartEngine's XYSeries keeps
        // them sorted by x.
        mPoints.add(new double[]{x.getTime(), y});
    }

    public String getTitle() {
        return mTitle;
    }

    public synchronized int getItemCount() {
        return mPoints.size();
    }

    public synchronized double getX(int index) {
        return mPoints.get(index)[0];
    }

    public synchronized double getY(int index) {
        return mPoints.get(index)[1];
    }
}
