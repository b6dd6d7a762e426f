// Stand-in for the forked AChartEngine's HeartChartView (org.achartengine), missing from the first commit: a line
// chart of ECG samples in a layout, in the manner of LineChartView2.
package org.achartengine;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

public class HeartChartView {
    private final Context context;
    private final LinearLayout layout;
    private GraphicalView mChartView;
    private final XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private final XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

    public HeartChartView(Context context, LinearLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    public void init(List<Integer> values) {
        XYSeries series = new XYSeries("", 0);
        for (int i = 0; i < values.size(); i++)
            series.add(i, values.get(i));
        mDataset.addSeries(series);
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor(Color.parseColor("#d45c58"));
        mRenderer.addSeriesRenderer(renderer);
        if (mChartView == null) {
            mChartView = ChartFactory.getLineChartView(context, mDataset, mRenderer);
            layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ((LineChart) mChartView.getChart()).setDatasetRenderer(mDataset, mRenderer);
            mChartView.repaint();
        }
    }

    public void setNewData(List<Integer> values) {
        ((LineChart) mChartView.getChart()).clearData();
        init(values);
    }

    public void clearData() {
        ((LineChart) mChartView.getChart()).clearData();
        mChartView.repaint();
    }

    public GraphicalView getChartView() {
        return mChartView;
    }
}
