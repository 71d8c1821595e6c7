// Stand-in for AChartEngine (org.achartengine.chart.PointStyle), which no registry serves.
package org.achartengine.chart;

public enum PointStyle {
    POINT
}
