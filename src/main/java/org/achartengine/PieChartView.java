/*
 * Draws a doughnut chart in a given LinearLayout. The constructor wraps the titles array as the
 * only entry of a list and builds a category renderer with two colors. init then configures that
 * renderer for display only, logs its margins, builds the dataset from the supplied values and
 * adds a new chart view to the layout.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.util.AbstractChartUtil;

public class PieChartView {
    /**
     * A single entry that holds the constructor's array, in the list form that
     * buildMultipleCategoryDataset takes.
     */
    private List<String[]> titles;
    private DefaultRenderer renderer;
    private Context context;
    private LinearLayout layout;
    public PieChartView(Context context,LinearLayout layout,String[] titles){
        this.context = context;
        this.layout = layout;
        this.titles = new ArrayList<>();
        this.titles.add(titles);
        int[] colors = new int[]{Color.parseColor("#64faec"),Color.parseColor("#d9dcdc")};
        renderer = AbstractChartUtil.buildCategoryRenderer(colors);
    }
    /**
     * Each call builds and adds another view, so repeated calls stack charts in the layout instead
     * of replacing the first.
     */
    public void init(List<double[]> values){
        renderer.setApplyBackgroundColor(true);
        renderer.setPanEnabled(false);
        renderer.setZoomEnabled(false);
        renderer.setDisplayValues(true);
        renderer.setStartAngle(-90);
        renderer.setShowAxes(true);
        renderer.setShowLabels(false);
        renderer.setShowGrid(true);
        renderer.setInScroll(true);
        renderer.setShowLegend(false);
        // Logs the four margin values and the axes color at error level.
        Log.e("margins","上："+renderer.getMargins()[0]+"，左"+renderer.getMargins()[1]+",下"+renderer.getMargins()[2]+"，右"+renderer.getMargins()[3]+"---"+renderer.getAxesColor());
        GraphicalView mChartView = ChartFactory.getDoughnutChartView(context, AbstractChartUtil.buildMultipleCategoryDataset("",titles,values), renderer);
        layout.addView(mChartView);
    }
}
