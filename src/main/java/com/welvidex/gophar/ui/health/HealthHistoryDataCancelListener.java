/*
 * Dialog cancel handler that stops the running detail fetch and clears the activity's extraTask so
 * bar taps can start new fetches.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class HealthHistoryDataCancelListener implements DialogInterface.OnCancelListener {
	final HealthHistoryDataActivity activity;

	HealthHistoryDataCancelListener(HealthHistoryDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.extraTask != null) {
			activity.extraTask.cancel(true);
			activity.extraTask = null;
		}
	}
}
