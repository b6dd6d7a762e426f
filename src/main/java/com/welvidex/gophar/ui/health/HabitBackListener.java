/*
 * Title bar back handler for the habit screen; a tap finishes the activity.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class HabitBackListener implements TitleView.OnLeftClickListener{

	final HabitActivity activity;

	HabitBackListener(HabitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		this.activity.finish();
	}
}
