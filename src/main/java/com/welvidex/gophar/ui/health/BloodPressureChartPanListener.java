package com.welvidex.gophar.ui.health;

import org.achartengine.tools.PanListener;

// Pans the blood pressure chart along with the chart it is attached to.
class BloodPressureChartPanListener implements PanListener {
    final MeasureHistoryLoadTask historyTask;

    BloodPressureChartPanListener(MeasureHistoryLoadTask historyTask) {
        this.historyTask = historyTask;
    }

    @Override
    public void panApplied(float dX,float dY,float xZoom,float yZoom) {
        // Applies the same deltas and zoom to the blood pressure chart, so the two charts scroll
        // in step.
        historyTask.activity.bpChart.getmChartView().panOther(dX,dY,xZoom,yZoom);
    }
}
