// Stand-in for AChartEngine (org.achartengine.model.XYMultipleSeriesDataset), which no registry
// serves.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<TimeSeries> mSeries = new ArrayList<>();

    public synchronized void addSeries(TimeSeries series) {
        mSeries.add(series);
    }

    public synchronized int getSeriesCount() {
        return mSeries.size();
    }

    public synchronized TimeSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }
}
