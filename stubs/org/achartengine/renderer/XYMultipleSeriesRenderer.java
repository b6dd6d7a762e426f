// Stand-in for the forked AChartEngine's XYMultipleSeriesRenderer (org.achartengine.renderer): keeps its axes and labels.
package org.achartengine.renderer;

import android.content.Context;
import android.graphics.Paint;

import java.util.List;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private Context mContext;
    private String mXTitle = "", mYTitle = "";
    private double mXMin, mXMax, mYMin, mYMax;
    private double[] mPanLimits;
    private List<String> mXLabel;
    private int mXLabels = 5, mYLabels = 5, mGridColor, mMarginsColor, mXLabelsColor, mYLabelsColor;
    private float mPointSize = 3;
    private boolean mShowYAxis = true, mZoomXEnabled = true, mZoomYEnabled = true;
    private Paint.Align mXLabelsAlign = Paint.Align.CENTER, mYLabelsAlign = Paint.Align.CENTER;

    public void setContext(Context context) { mContext = context; }

    public void setXTitle(String title) { mXTitle = title; }

    public void setYTitle(String title) { mYTitle = title; }

    public void setXAxisMin(double min) { mXMin = min; }

    public void setXAxisMax(double max) { mXMax = max; }

    public void setYAxisMin(double min) { mYMin = min; }

    public void setYAxisMax(double max) { mYMax = max; }

    public void setPanLimits(double[] limits) { mPanLimits = limits; }

    /** The text of each x label, in order. */
    public void setXLabel(List<String> labels) { mXLabel = labels; }

    public void setXLabels(int count) { mXLabels = count; }

    public void setYLabels(int count) { mYLabels = count; }

    public void setGridColor(int color) { mGridColor = color; }

    public void setMarginsColor(int color) { mMarginsColor = color; }

    public void setXLabelsColor(int color) { mXLabelsColor = color; }

    /**
     * The scale argument is ignored and one color is kept, whereas AChartEngine stores a separate
     * Y label color for each scale.
     */
    public void setYLabelsColor(int scale, int color) { mYLabelsColor = color; }

    public void setXLabelsAlign(Paint.Align align) { mXLabelsAlign = align; }

    public void setYLabelsAlign(Paint.Align align) { mYLabelsAlign = align; }

    public void setShowYAxis(boolean show) { mShowYAxis = show; }

    public void setPointSize(float size) { mPointSize = size; }

    public void setZoomEnabled(boolean x, boolean y) {
        mZoomXEnabled = x;
        mZoomYEnabled = y;
    }
}
