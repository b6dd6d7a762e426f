/*
 * Loads the blood-pressure history off the UI thread and fills the history screen. The background
 * step fetches page 1 of vital signs with a page size of 60. The post step turns each record into
 * a pressure map and a pulse map, shows the latest values, and then creates or refreshes both
 * charts. Otherwise it shows the empty state or the error.
 */
package com.welvidex.gophar.ui.measure.history;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.gophar.util.DateUtils;
import com.welvidex.model.VitalSigns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoadBloodPressureTask extends AsyncTask<Void, Integer, List<VitalSigns>> {
    final BloodPressureActivity activity;
    /**
     * This is never changed, so only the first page is ever requested.
     */
    int pageIndex = 1;
    Exception error;

    LoadBloodPressureTask(BloodPressureActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadView.startLoad();
    }

    @Override
    protected List<VitalSigns> doInBackground(Void[] params) {
        return loadHistory(params);
    }

    @Override
    protected void onPostExecute(List<VitalSigns> result) {
        showHistory(result);
    }

    protected List<VitalSigns> loadHistory(Void... params) {
        String token = activity.getAppClient().getToken();
        List<VitalSigns> result = null;
        try {
            // Any exception is kept in error, and the post step reports it instead of throwing it.
            result = activity.getAppClient().getVitalSigns(pageIndex, 60, token);
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    protected void showHistory(List<VitalSigns> result) {
        // loadTask is cleared first so the retry button can start a new load.
        activity.loadTask = null;
        activity.loadView.completeLoad();
        if (error == null) {

            // 根据 result的数量应该有不同的显示
            // 如果没有记录的，显示提示去测量
            if (result.size() == 0) {
                activity.showEmptyState();
            } else {
                // 显示报告、折线图、最近一次的数据
                activity.bpSection.setVisibility(View.VISIBLE);
                activity.prSection.setVisibility(View.VISIBLE);

                activity.bpHistory = new ArrayList<>();
                activity.hrHistory = new ArrayList<>();

                // 放入折线图的数据源格式
                for (int i = 0; i < result.size(); i++) {
                    // Each record gives two maps that share the same formatted time string,
                    // keeping the pressure and pulse charts aligned point for point.
                    Map<String, Object> eachData = new HashMap<>();
                    Map<String, Object> prData = new HashMap<>();

                    eachData.put("hbp", result.get(i).getHighPressure());
                    eachData.put("lbp", result.get(i).getLowPressure());
                    String dateString = DateUtils.formatDate(DateUtils.parseDate(result.get(i).getCreateTime(), "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
                    eachData.put("time", dateString);

                    prData.put("hr", result.get(i).getPulseRate());
                    prData.put("time", dateString);

                    activity.bpHistory.add(eachData);
                    activity.hrHistory.add(prData);
                }

                // result is known to be non-empty here, which showLatest needs.
                activity.showLatest(result);

                //血压折线图
                if (activity.bpChart != null) {
                    // The first load creates the chart view with a Y range of 40 to 220, a 1dp
                    // line and the pan listener. Later loads only replace the data, so no second
                    // listener is added.
                    if (activity.bpChart.getmChartView() == null) {
                        activity.bpChart.setYAxisValue(40, 220);
                        activity.bpChart.setLineWidth(activity.dp2px(activity, 1.0F));
                        activity.bpChart.init(activity.bpHistory);
                        activity.bpChart.getmChartView().addPanListener(new BpChartPanListener(LoadBloodPressureTask.this));
                    } else {
                        activity.bpChart.setNewData(activity.bpHistory);
                    }
                }

                //心率折线图
                if (activity.prChart != null) {
                    if (activity.prChart.getmChartView() == null) {
                        // The pulse chart uses its own Y range of 20 to 200 and is otherwise set
                        // up the same way as the pressure chart.
                        activity.prChart.setYAxisValue(20, 200);
                        activity.prChart.setLineWidth(activity.dp2px(activity, 1.0F));
                        activity.prChart.init(activity.hrHistory);
                        activity.prChart.getmChartView().addPanListener(new PrChartPanListener(LoadBloodPressureTask.this));
                    } else {
                        activity.prChart.setNewData(activity.hrHistory);
                    }
                }
            }
        } else {
            // The failure shows the exception's message on the load view, which offers the retry
            // button.
            activity.loadView.setError(error.getMessage());
        }
    }
}
