/*
 * Closes the blood sugar history screen when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.measure.history;

import com.welvidex.gophar.ui.common.TitleView;

class BloodSugarBackListener implements TitleView.OnLeftClickListener {
    final BloodSugarActivity activity;

	BloodSugarBackListener(BloodSugarActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick() {
        activity.finish();
	}
}
