package com.welvidex.gophar.ui.health;

import org.achartengine.tools.PanListener;

// Pans the heart rate chart along with the chart it is attached to.
class HeartRateChartPanListener implements PanListener {
    final MeasureHistoryLoadTask historyTask;

    HeartRateChartPanListener(MeasureHistoryLoadTask historyTask) {
        this.historyTask = historyTask;
    }

    @Override
    public void panApplied(float dX,float dY,float xZoom,float yZoom) {
        // Registered on the blood pressure chart. It replays that chart's pan and zoom on the
        // heart rate chart.
        historyTask.activity.prChart.getmChartView().panOther(dX,dY,xZoom,yZoom);
    }
}
