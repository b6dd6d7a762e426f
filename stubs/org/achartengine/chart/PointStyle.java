// Stand-in for AChartEngine's PointStyle (org.achartengine.chart).
package org.achartengine.chart;

public enum PointStyle {
    /**
     * Only CIRCLE here; AChartEngine also has SQUARE, TRIANGLE, DIAMOND, POINT and X.
     */
    CIRCLE
}
