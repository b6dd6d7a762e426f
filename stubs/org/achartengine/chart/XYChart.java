// Stand-in for AChartEngine's XYChart (org.achartengine.chart): keeps its dataset and renderer.
package org.achartengine.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Draws nothing, unlike AChartEngine's XYChart, which renders its series.
 */
public abstract class XYChart extends AbstractChart {
    protected XYMultipleSeriesDataset mDataset;
    protected XYMultipleSeriesRenderer mRenderer;

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        setDatasetRenderer(dataset, renderer);
    }

    public void setDatasetRenderer(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    @Override
    public int getItemCount() {
        return mDataset.getSeries().length == 0 ? 0 : mDataset.getSeries()[0].getItemCount();
    }
}
