/*
 * Fetches one measurement's detail in the background and shows it on the UI thread: the ECG chart,
 * the bracketed name, the detail fields and the address. A progress dialog opens before the fetch
 * and is closed afterwards. extraTask is cleared so bar taps and list loads can start the next
 * fetch.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.welvidex.model.MeasureDetail;

import java.util.List;

@SuppressWarnings("unchecked")
class HealthHistoryDataDetailLoadTask extends AsyncTask<Void, Void, MeasureDetail> {
	final HealthHistoryDataActivity activity;
	final long userId;
	final String name;
	Exception error;

	HealthHistoryDataDetailLoadTask(HealthHistoryDataActivity activity,long userId, String name) {
		this.activity = activity;
		this.userId = userId;
		this.name = name;
	}

	@Override
	protected MeasureDetail doInBackground(Void... params) {
		return loadDetailInBackground(params);
	}

	@Override
	protected void onPostExecute(MeasureDetail result) {
		showDetail(result);
	}

	protected MeasureDetail loadDetailInBackground(Void... params) {
		MeasureDetail detail = null;
		try {
			detail = activity.getAppClient().getMeasureDetail(userId);
		} catch (Exception e) {
			error = e;
		}
		return detail;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress();
	}

	protected void showDetail(MeasureDetail result) {
		activity.extraTask = null;
		activity.progress.dismiss();
		if (error == null) {
			activity.ecgIcon.setVisibility(View.VISIBLE);
			activity.locationLayout.setVisibility(View.VISIBLE);
			activity.timeText.setText("[" + name + "]");
			// Raw ECG samples are parsed into a list. An empty list shows a notice and clears a
			// chart that already has a view; otherwise the chart is built on first use or given
			// the new data.
			List<Integer> values = activity.parseIntList(result.getRawData());
			if (values.size() == 0) {
				activity.showCrouton("无心电图数据", 1000);
				if (activity.heartChart != null && activity.heartChart.getChartView() != null) {
					activity.heartChart.clearData();
				}
			} else {
				if (activity.heartChart != null) {
					if (activity.heartChart.getChartView() == null) {
						// 初始化数据
						activity.heartChart.init(values);
					} else {
						activity.heartChart.setNewData(values);
					}
				}

			}
			activity.showMeasureDetails(result);
			// An address that is blank after trimming is shown as a fixed placeholder instead.
			activity.addressText.setText(TextUtils.isEmpty(result.getAddr().trim()) ? "无" : result.getAddr().trim());
		} else {
			// On failure the ECG icon is hidden and the address shows a fixed fallback text.
			activity.ecgIcon.setVisibility(View.GONE);
			activity.addressText.setText("未知");
			activity.showCrouton(error.getMessage(), 1000);
		}

	}
}
