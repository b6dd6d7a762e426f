// Stand-in for AChartEngine's DefaultRenderer (org.achartengine.renderer): keeps its series renderers and settings.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Most settings have setters only; AChartEngine's DefaultRenderer also offers getters such as
 * getChartTitle.
 */
public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();
    private String mChartTitle = "";
    private int mBackgroundColor, mAxesColor = Color.LTGRAY, mLabelsColor = Color.LTGRAY;
    private int[] mMargins = new int[]{20, 30, 10, 20};
    private float mLabelsTextSize = 10, mStartAngle;
    private boolean mApplyBackgroundColor, mPanEnabled = true, mZoomEnabled = true, mZoomButtonsVisible;
    private boolean mDisplayValues, mShowAxes = true, mShowLabels = true, mShowGrid, mShowLegend = true, mInScroll;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { mRenderers.add(renderer); }

    public void removeAllRenderers() { mRenderers.clear(); }

    public void setChartTitle(String title) { mChartTitle = title; }

    public void setApplyBackgroundColor(boolean apply) { mApplyBackgroundColor = apply; }

    public void setBackgroundColor(int color) { mBackgroundColor = color; }

    public int getAxesColor() { return mAxesColor; }

    public void setAxesColor(int color) { mAxesColor = color; }

    public void setLabelsColor(int color) { mLabelsColor = color; }

    public int[] getMargins() { return mMargins; }

    public void setMargins(int[] margins) { mMargins = margins; }

    public void setLabelsTextSize(float size) { mLabelsTextSize = size; }

    public void setStartAngle(float angle) { mStartAngle = angle; }

    public boolean isPanEnabled() { return mPanEnabled; }

    public void setPanEnabled(boolean enabled) { mPanEnabled = enabled; }

    public void setZoomEnabled(boolean enabled) { mZoomEnabled = enabled; }

    public void setZoomButtonsVisible(boolean visible) { mZoomButtonsVisible = visible; }

    public void setDisplayValues(boolean display) { mDisplayValues = display; }

    public void setShowAxes(boolean show) { mShowAxes = show; }

    public void setShowLabels(boolean show) { mShowLabels = show; }

    public void setShowGrid(boolean show) { mShowGrid = show; }

    public void setShowLegend(boolean show) { mShowLegend = show; }

    public void setInScroll(boolean inScroll) { mInScroll = inScroll; }
}
