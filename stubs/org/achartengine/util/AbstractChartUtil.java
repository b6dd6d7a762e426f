// Stand-in for the forked AChartEngine's AbstractChartUtil (org.achartengine.util): the usual chart set-up helpers.
package org.achartengine.util;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.List;

public class AbstractChartUtil {
    public static void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
                                        double xMin, double xMax, double yMin, double yMax, int axesColor,
                                        int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }

    public static DefaultRenderer buildCategoryRenderer(int[] colors) {
        DefaultRenderer renderer = new DefaultRenderer();
        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /** One category per values array, named by the title and its number, with the titles at the same index. */
    public static MultipleCategorySeries buildMultipleCategoryDataset(String title, List<String[]> titles,
                                                                      List<double[]> values) {
        MultipleCategorySeries series = new MultipleCategorySeries(title);
        for (int k = 0; k < values.size(); k++)
            series.add(title + k, titles.get(k), values.get(k));
        return series;
    }
}
