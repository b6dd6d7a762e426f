// Stand-in for the forked AChartEngine's BarChartView (org.achartengine), missing from the first commit: a bar chart of
// the records' heart rates ("hr") labelled by their times ("time"), in the manner of LineChartView2.
package org.achartengine;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarChartView {
    private final Context context;
    private final LinearLayout layout;
    private GraphicalView mChartView;
    private final XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private final XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

    public BarChartView(Context context, LinearLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    public void init(List<Map<String, Object>> list) {
        XYSeries series = new XYSeries("", 0);
        List<String> labels = new ArrayList<String>();
        for (int j = 0; j < list.size(); j++) {
            series.add(j + 1, (Integer) list.get(j).get("hr"));
            labels.add(((String) list.get(j).get("time")).substring(5));
        }
        mDataset.addSeries(series);
        mRenderer.setXLabel(labels);
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor(Color.parseColor("#069f09"));
        mRenderer.addSeriesRenderer(renderer);
        if (mChartView == null) {
            mChartView = ChartFactory.getBarChartView(context, mDataset, mRenderer);
            layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ((BarChart) mChartView.getChart()).setDatasetRenderer(mDataset, mRenderer);
            mChartView.repaint();
        }
    }

    public void setNewData(List<Map<String, Object>> list) {
        mDataset.clear();
        mRenderer.removeAllRenderers();
        init(list);
    }

    public GraphicalView getmChartView() {
        return mChartView;
    }
}
