// Stand-in for AChartEngine's MultipleCategorySeries (org.achartengine.model): categories, each with titled values.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * No getters or remove, unlike AChartEngine's class.
 */
public class MultipleCategorySeries {
    private final String mTitle;
    private final List<String> mCategories = new ArrayList<String>();
    private final List<String[]> mTitles = new ArrayList<String[]>();
    private final List<double[]> mValues = new ArrayList<double[]>();

    public MultipleCategorySeries(String title) {
        mTitle = title;
    }

    public void add(String category, String[] titles, double[] values) {
        mCategories.add(category);
        mTitles.add(titles);
        mValues.add(values);
    }

    public int getCategoriesCount() {
        return mCategories.size();
    }
}
