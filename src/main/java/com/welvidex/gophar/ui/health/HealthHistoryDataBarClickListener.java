/*
 * Maps a tap on a bar of the history chart to a detail fetch for that measurement, ignoring taps
 * while a fetch is running or the list is empty.
 */
package com.welvidex.gophar.ui.health;

import org.achartengine.tools.BarOnClickListener;

class HealthHistoryDataBarClickListener implements BarOnClickListener{

	final HealthHistoryDataActivity activity;

	HealthHistoryDataBarClickListener(HealthHistoryDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int num) {
		if (activity.measureList.size() > 0 && activity.extraTask == null) {
			int mCount = 5;
			if (mCount > activity.measureList.size()) {
				// Bar numbers start at 1, so bar num maps to index num - 1; with 3 measurements,
				// bars 1 to 3 give indices 0 to 2 and other numbers are dropped.
				if (num > 0 && num <= activity.measureList.size()) {
					activity.extraTask = activity.fetchRecordsTask(
							activity.measureList.get(num - 1).getMeasureId(),
							activity.measureList.get(num - 1).formatMeasureTime());
				}
			} else {
				if (num > 0) {
					activity.extraTask = activity.fetchRecordsTask(
							activity.measureList.get(num - 1).getMeasureId(),
							activity.measureList.get(num - 1).formatMeasureTime());
				}
			}
		}
	}
}
