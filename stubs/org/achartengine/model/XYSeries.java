// Stand-in for AChartEngine's XYSeries (org.achartengine.model): a titled list of (x, y) values.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final String mTitle;
    private final int mScaleNumber;
    private final List<double[]> mValues = new ArrayList<double[]>();

    public XYSeries(String title, int scaleNumber) {
        mTitle = title;
        mScaleNumber = scaleNumber;
    }

    /**
     * No min/max tracking, unlike AChartEngine.
     */
    public void add(double x, double y) {
        mValues.add(new double[]{x, y});
    }

    public int getItemCount() {
        return mValues.size();
    }
}
