/*
 * Queries measurement results between a start and an end date in the background. It then refreshes
 * the history screen the same way the name-based query does: the measurement list, bar chart rows,
 * bar click listener and a detail fetch for the first item.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.MeasureResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class HealthHistoryDataRangeQueryTask extends AsyncTask<Void, Void, List<MeasureResult>> {

	final HealthHistoryDataActivity activity;
	final String startDate;
	final String endDate;
	Exception error;

	HealthHistoryDataRangeQueryTask(HealthHistoryDataActivity activity, String startDate, String endDate) {
		this.activity = activity;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	protected List<MeasureResult> doInBackground(Void... params) {
		return queryRangeInBackground(params);
	}

	@Override
	protected void onPostExecute(List<MeasureResult> result) {
		showRangeResult(result);
	}

	protected List<MeasureResult> queryRangeInBackground(Void... params) {
		List<MeasureResult> records = null;
		try {
			records = activity.getAppClient().queryMeasureResults(startDate, endDate);
		} catch (Exception e) {
			error = e;
		}
		return records;
	}

	protected void showRangeResult(List<MeasureResult> result) {
		activity.localTask = null;
		if (error == null) {
			// An empty range shows a notice, clears an already built ECG chart with its time text
			// and adapter items, and hides the ECG icon and location row.
			if (result.size() == 0) {
				activity.showCrouton("没有查询到历史数据", 1000);
				if (activity.heartChart != null && activity.heartChart.getChartView() != null) {
					activity.timeText.setText("");
					if (activity.adapter != null) {
						activity.adapter.clearItems();
					}
					activity.heartChart.clearData();
				}
				activity.ecgIcon.setVisibility(View.GONE);
				activity.locationLayout.setVisibility(View.GONE);
			}
			// Replacing the list keeps bar num n tied to measureList index n - 1 for the click
			// listener.
			activity.measureList.clear();
			activity.measureList.addAll(result);
			// For a result of two measurements this builds two maps, each with hr from getPr, hbp,
			// lbp and the formatted time.
			activity.records = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < result.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("hr", result.get(i).getPr());
				map.put("hbp", result.get(i).getHbp());
				map.put("lbp", result.get(i).getLbp());
				map.put("time", result.get(i).formatMeasureTime());
				activity.records.add(map);
			}
			if (activity.barChart != null) {
				if (activity.barChart.getmChartView() == null) {
					activity.barChart.init(activity.records);
				} else {
					// 再次刷新时显示的数据
					activity.barChart.setNewData(activity.records);
				}
			}
			activity.setBarClickListener();
			// Starts the first item's detail fetch only when no other fetch holds extraTask.
			if (activity.extraTask == null && activity.measureList.size() > 0) {
				activity.extraTask = activity.fetchRecordsTask(
						activity.measureList.get(0).getMeasureId(),
						activity.measureList.get(0).formatMeasureTime());
			}
		} else {
			// On failure the old list and chart stay as they were; only the ECG icon and location
			// row are hidden.
			activity.ecgIcon.setVisibility(View.GONE);
			activity.locationLayout.setVisibility(View.GONE);
			activity.toastShortInfo(error.getMessage());
		}
	}
}
