// Stand-in for AChartEngine's AbstractChart (org.achartengine.chart): the chart a GraphicalView shows.
package org.achartengine.chart;

public abstract class AbstractChart {
    /** @return how many values run along the chart, each taking an equal share of its width */
    public abstract int getItemCount();
}
