/*
 * Click handler that responds by opening the activity's date picker through showDatePicker.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

class HealthHistoryDataRefreshListener implements View.OnClickListener{

	final HealthHistoryDataActivity activity;

	HealthHistoryDataRefreshListener(HealthHistoryDataActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showDatePicker();
	}
}
