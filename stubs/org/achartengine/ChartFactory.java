// Stand-in for AChartEngine's ChartFactory (org.achartengine): a GraphicalView for each kind of chart.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.DoughnutChart;
import org.achartengine.chart.LineChart;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    /**
     * Nothing is checked here, whereas AChartEngine throws IllegalArgumentException when the
     * dataset or renderer is null or they differ in series count.
     */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, new LineChart(dataset, renderer));
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
                                                XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, new BarChart(dataset, renderer));
    }

    public static GraphicalView getDoughnutChartView(Context context, MultipleCategorySeries dataset,
                                                     DefaultRenderer renderer) {
        return new GraphicalView(context, new DoughnutChart(dataset, renderer));
    }
}
