/*
 * Title bar right-button handler that toggles the activity's popup menu. It shows the menu
 * anchored below the tapped view, or dismisses it if already open.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class HealthMeasureMenuListener implements TitleView.OnRightClickListener{

	final HealthMeasureActivity activity;

	HealthMeasureMenuListener(HealthMeasureActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRightClick(View v) {
		if ( activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		} else {
			activity.popupWindow.showAsDropDown(v);
		}
	}
}
