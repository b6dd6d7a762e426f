// Stand-in for AChartEngine's SimpleSeriesRenderer (org.achartengine.renderer): how one series is drawn.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
    private int mColor;

    /**
     * No getColor, unlike AChartEngine.
     */
    public void setColor(int color) { mColor = color; }
}
