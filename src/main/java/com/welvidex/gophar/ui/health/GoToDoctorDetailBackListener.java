/*
 * Title bar back-arrow handler that closes the doctor detail screen by finishing the activity.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class GoToDoctorDetailBackListener implements TitleView.OnLeftClickListener{
	final GoToDoctorDetailActivity activity;

	GoToDoctorDetailBackListener(GoToDoctorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
