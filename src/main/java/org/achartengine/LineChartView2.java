/*
 * Shows one or more series from a list of maps as a line chart inside a given LinearLayout. The
 * first init call fills the shared dataset and multi-series renderer, configures axes and labels,
 * then creates the chart view and adds it to the layout. Later init calls, directly or through
 * setNewData, add series and new X labels to the same dataset and renderer, pass them back to the
 * existing chart and repaint it. The length of titles sets the series count and which map keys are
 * read. setYAxisValue and setLineWidth must be called before init to have any effect.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.util.AbstractChartUtil;

public class LineChartView2 {
    /**
     * The Y range is read only on the first init, when the renderer is configured.
     */
    private int max;
    private int min;
    private Context context;
    private LinearLayout layout;
    /**
     * Every series renderer built afterwards takes this width; it stays 0 unless setLineWidth was
     * called.
     */
    private float lineWidth;
    private GraphicalView mChartView;
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    private List<XYSeries> serieses = new ArrayList<>();
    /**
     * Holds only the series renderer that setData created last; each one is also added to
     * mRenderer.
     */
    private XYSeriesRenderer renderer = new XYSeriesRenderer();
    /**
     * Only the array's length is used, as the series count passed to setData.
     */
    private String[] titles;
    public LineChartView2(Context context,LinearLayout layout,String[] titles){
        this.context = context;
        this.titles = titles;
        this.layout = layout;
    }
    public void setYAxisValue(int min,int max){
        this.min = min;
        this.max = max;
    }
    private int getValueMax(){
        return max;
    }
    private int getValueMin(){
        return min;
    }
    public void setLineWidth(float lineWidth){
        this.lineWidth = lineWidth;
    }
    private float getLineWidth(){
        return lineWidth;
    }
    /**
     * On the first call, setData must run before setmRenderer, because the pan limits read the
     * item count of the first series. Later calls skip renderer configuration, so changes to the Y
     * range or chart settings made after the first call are not applied.
     */
    public void init(List<Map<String,Object>> list){
        if(mChartView==null){
            setData(titles.length,list);
            setmRenderer(list);
            mChartView =  ChartFactory.getLineChartView(context, mDataset, mRenderer);
            setmChartView(mChartView);
            layout.addView(mChartView,new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        }else{
            setData(titles.length,list);
            setXlabelsValue(list);
            ((LineChart)mChartView.getChart()).setDatasetRenderer(mDataset,mRenderer);
            mChartView.repaint();
        }

    }
    /**
     * num is the series count and i the series index. With two or more series, indexes 0 and 1 get
     * different colors, and any higher index keeps the renderer's default color. A single series
     * gets a third color.
     */
    private XYSeriesRenderer setXYSeriesRenderer(int num,int i){
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setContext(context);
        r.setPointStyle(PointStyle.CIRCLE);
        r.setLineWidth(getLineWidth());
        r.setFillPoints(true);
        if(num>1){
            if(i==0){
                r.setColor(Color.parseColor("#d45c58"));
            }
            if(i==1){
                r.setColor(Color.parseColor("#349d87"));
            }
        }else{
            r.setColor(Color.parseColor("#069f09"));
        }
        r.setChartValuesTextSize(1,14);
        r.setDisplayChartValues(true);
        r.setDisplayChartValuesDistance(10);
        return r;
    }
    /**
     * Each "time" value must be a String of at least five characters; the first five are dropped,
     * so "abcdefgh" becomes the label "fgh".
     */
    private void setXlabelsValue(List<Map<String,Object>> list){
        List<String> lis = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            String str = (String) list.get(i).get("time");
            lis.add(str.substring(5));
        }
        mRenderer.setXLabel(lis);
    }
    /**
     * Needs at least one series in mDataset, so titles must be non-empty.
     */
    private void setmRenderer(List<Map<String,Object>> list) {
        AbstractChartUtil.setChartSettings(mRenderer, "", "", "", 0, 5, getValueMin(), getValueMax(), Color.GRAY, Color.BLACK);
        mRenderer.setContext(context);
        setXlabelsValue(list);
        mRenderer.setMargins(new int[]{0, 0, 0, 0});
        mRenderer.setXLabels(5);
        mRenderer.setYLabels(6);
        mRenderer.setShowLabels(true);
        mRenderer.setShowGrid(false);
        mRenderer.setGridColor(Color.parseColor("#e7e7e7"));
        mRenderer.setMarginsColor(Color.parseColor("#ffffff"));
        mRenderer.setShowYAxis(false);
        mRenderer.setPointSize(dp2px(context,2));
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setBackgroundColor(Color.parseColor("#ffffff"));
        mRenderer.setShowLegend(false);
        mRenderer.setLabelsTextSize(dp2px(context,10));
        mRenderer.setXLabelsColor(Color.parseColor("#b3b3b3"));
        mRenderer.setYLabelsColor(0,0);
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setYLabelsAlign(Paint.Align.CENTER);
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setPanEnabled(true);
        mRenderer.setZoomEnabled(false,false);
        // X panning runs from 0 to the point count; points sit at x = 1..n, so with 7 points the X
        // limits are 0 and 7.
        mRenderer.setPanLimits(new double[]{0,mDataset.getSeries()[0].getItemCount(),0,0});
    }

    /**
     * Adds itemNum new series, each with its own renderer, without removing earlier ones. With two
     * or more series it reads "hbp" and then "lbp", and with one series it reads "hr"; each value
     * must be an Integer. Point j is placed at x = j + 1, so three maps give x = 1, 2 and 3.
     */
    public void setData(int itemNum, List<Map<String, Object>> list) {
        XYSeries series = null;
        String key = null;
        for (int i = 0; i < itemNum; i++) {
            series = new XYSeries("", 0);
            renderer = setXYSeriesRenderer(itemNum,i);
            mRenderer.addSeriesRenderer(renderer);
            int size = list.size();
            for (int j = 0; j < size; j++) {
                if(itemNum>1){
                    if(i==0){
                        key = "hbp";
                    }else if(i==1){
                        key = "lbp";
                    }
                }else{
                    if(i==0){
                        key = "hr";
                    }
                }
                series.add(j + 1,(Integer) list.get(j).get(key));
            }
            mDataset.addSeries(series);
        }
    }
    /**
     * init must already have created the view, because mChartView is used before init runs; the
     * reload then goes through init's update branch.
     */
    public void setNewData(List<Map<String, Object>> newList){
        ((LineChart)mChartView.getChart()).clearData();
        init(newList);
    }
    /**
     * Also needs a prior init, because mChartView is dereferenced.
     */
    public void clearData(){
        ((LineChart)mChartView.getChart()).clearData();
        mChartView.repaint();
    }
    private void setmChartView(GraphicalView mChartView){
        this.mChartView = mChartView;
    }
    public GraphicalView getmChartView(){
        return mChartView;
    }
    /**
     * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5, which becomes 15; 2 dp at
     * density 2.0 gives 4.5, which becomes 4.
     */
    public int dp2px(Context context,float dp){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
