/*
 * Added to the pulse chart view. On each pan it passes the pan coordinates to panOther on that
 * same chart view.
 */
package com.welvidex.gophar.ui.measure.history;

import org.achartengine.tools.PanListener;

class PrChartPanListener implements PanListener {
    final LoadBloodPressureTask task;

    PrChartPanListener(LoadBloodPressureTask task) {
        this.task = task;
    }

    @Override
    public void panApplied(float startPointX, float startPointY, float centerX, float centerY) {
        task.activity.prChart.getmChartView().panOther(startPointX, startPointY, centerX, centerY);
    }
}
