// Stand-in for AChartEngine's DoughnutChart (org.achartengine.chart): keeps its categories and renderer.
package org.achartengine.chart;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class DoughnutChart extends AbstractChart {
    private final MultipleCategorySeries mDataset;
    private final DefaultRenderer mRenderer;

    public DoughnutChart(MultipleCategorySeries dataset, DefaultRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    @Override
    public int getItemCount() {
        return mDataset.getCategoriesCount();
    }
}
