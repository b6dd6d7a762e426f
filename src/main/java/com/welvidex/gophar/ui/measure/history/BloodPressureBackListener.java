/*
 * Closes the blood-pressure history screen when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.measure.history;

import com.welvidex.gophar.ui.common.TitleView;

class BloodPressureBackListener implements TitleView.OnLeftClickListener {
    final BloodPressureActivity activity;

	BloodPressureBackListener(BloodPressureActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick() {
        activity.finish();
	}
}
