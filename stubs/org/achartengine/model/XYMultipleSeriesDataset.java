// Stand-in for AChartEngine's XYMultipleSeriesDataset (org.achartengine.model).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks AChartEngine's getSeriesAt and removeSeries.
 */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

    public void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    public XYSeries[] getSeries() {
        return mSeries.toArray(new XYSeries[0]);
    }

    public void clear() {
        mSeries.clear();
    }
}
