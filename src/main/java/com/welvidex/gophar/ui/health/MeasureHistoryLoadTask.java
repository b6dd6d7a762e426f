/*
 * Loads the user's measurement history in the background and, on the UI thread, turns it into the
 * pressure and pulse series behind the health measure screen's two charts. An empty history shows
 * the no-record state and may open the guide. A non-empty one shows both chart containers, the
 * latest result and the charts, whose pan listeners move the two charts together. Request errors
 * are caught in doInBackground and shown as a toast.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.MeasureResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MeasureHistoryLoadTask extends AsyncTask<Void, Void, List<MeasureResult>> {
    final HealthMeasureActivity activity;
    /**
     * Set only when the background request throws; checked in onPostExecute before the list is
     * touched.
     */
    Exception error;

    MeasureHistoryLoadTask(HealthMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<MeasureResult> doInBackground(Void... params) {
        List<MeasureResult> list = null;
        try {
            list = activity.getAppClient().getMeasureResults();
        } catch (Exception e) {
            error = e;
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<MeasureResult> resultList) {
        // Releases the activity's reference to this task before the result is handled.
        activity.measureTask = null;
        if (error == null) {
            if (resultList.size() == 0) {
                activity.showNoRecord();
                // With no records, the guide screen opens only while no measurement is in
                // progress.
                if(!activity.measuring){
                    activity.startActivity(new Intent(activity, HealthGuideActivity.class));
                }
            } else {
                activity.bpContainer.setVisibility(View.VISIBLE);
                activity.prContainer.setVisibility(View.VISIBLE);
                // Both history lists are rebuilt on each successful load, so a reload replaces the
                // old points instead of appending to them.
                activity.bpHistory = new ArrayList<>();
                activity.prHistory = new ArrayList<>();
                // Each result becomes two maps with the same time. One holds hbp, lbp and time for
                // the pressure chart. The other holds time and hr, taken from getPr, for the pulse
                // chart.
                for (int i = 0; i < resultList.size(); i++) {
                    Map<String, Object> map1 = new HashMap<>();
                    Map<String, Object> map2 = new HashMap<>();
                    map1.put("hbp", resultList.get(i).getHbp());
                    map1.put("lbp", resultList.get(i).getLbp());
                    map1.put("time", resultList.get(i).getMeasureTime());
                    map2.put("time", resultList.get(i).getMeasureTime());
                    map2.put("hr", resultList.get(i).getPr());
                    activity.bpHistory.add(map1);
                    activity.prHistory.add(map2);
                }
                activity.showLatestResult(resultList);
                if (activity.bpChart != null) {
                    // A chart without a view yet is set up once: axis range, line width, data and
                    // pan listener. Later loads only call setNewData, so listeners are never added
                    // twice.
                    if (activity.bpChart.getmChartView() == null) {
                        // Pressure axis spans 40 to 200; the pulse chart below uses 20 to 200.
                        activity.bpChart.setYAxisValue(40, 200);
                        activity.bpChart.setLineWidth(activity.dp2px(activity, 1.0F));
                        activity.bpChart.init(activity.bpHistory);
                        // This listener pans prChart, so dragging the pressure chart moves the
                        // pulse chart by the same amount.
                        activity.bpChart.getmChartView().addPanListener(new HeartRateChartPanListener(this));
                    } else {
                        activity.bpChart.setNewData(activity.bpHistory);
                    }
                }

                if (activity.prChart != null) {
                    if (activity.prChart.getmChartView() == null) {
                        activity.prChart.setYAxisValue(20, 200);
                        activity.prChart.setLineWidth(activity.dp2px(activity, 1.0F));
                        activity.prChart.init(activity.prHistory);
                        // This listener pans bpChart, so the link also works the other way and the
                        // two charts stay aligned.
                        activity.prChart.getmChartView().addPanListener(new BloodPressureChartPanListener(this));
                    } else {
                        activity.prChart.setNewData(activity.prHistory);
                    }
                }
            }
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
