/*
 * Title bar back handler for the health guide screen; it only finishes the activity.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class HealthGuideBackListener implements TitleView.OnLeftClickListener{
	final HealthGuideActivity activity;

	HealthGuideBackListener(HealthGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
