// Stand-in for the forked AChartEngine's LineChart (org.achartengine.chart); clearData empties its series.
package org.achartengine.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class LineChart extends XYChart {
    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    public void clearData() {
        mDataset.clear();
        mRenderer.removeAllRenderers();
    }
}
