/*
 * Retry button handler for the habit loading view; it starts a load only when none is already
 * running.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.widget.LoadView;

class HabitRetryListener implements LoadView.OnBtnClickListener{
	final HabitActivity activity;

	HabitRetryListener(HabitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBtnClick() {
		if (activity.loadTask == null) {
			activity.loadTask = activity.startLoadTask();
		}
	}
}
