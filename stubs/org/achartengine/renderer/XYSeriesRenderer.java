// Stand-in for the forked AChartEngine's XYSeriesRenderer (org.achartengine.renderer): keeps its settings.
package org.achartengine.renderer;

import android.content.Context;

import org.achartengine.chart.PointStyle;

/**
 * Only stores each setting, with no getter, unlike AChartEngine, whose getters such as
 * getLineWidth let its charts read them back.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private Context mContext;
    private PointStyle mPointStyle;
    private float mLineWidth;
    private boolean mFillPoints, mDisplayChartValues;
    private int mValuesTextUnit, mValuesTextSize, mValuesDistance;

    public void setContext(Context context) { mContext = context; }

    public void setPointStyle(PointStyle style) { mPointStyle = style; }

    public void setLineWidth(float width) { mLineWidth = width; }

    public void setFillPoints(boolean fill) { mFillPoints = fill; }

    public void setDisplayChartValues(boolean display) { mDisplayChartValues = display; }

    public void setDisplayChartValuesDistance(int distance) { mValuesDistance = distance; }

    /** @param unit a TypedValue unit such as COMPLEX_UNIT_DIP (1) */
    public void setChartValuesTextSize(int unit, int size) {
        mValuesTextUnit = unit;
        mValuesTextSize = size;
    }
}
