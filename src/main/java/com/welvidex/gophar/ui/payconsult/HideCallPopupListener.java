/*
 * Hides the activity's callPopup when the bound view is clicked.
 */
package com.welvidex.gophar.ui.payconsult;

import android.view.View;

class HideCallPopupListener implements View.OnClickListener {

	final PayServiceActivity activity;

	HideCallPopupListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.callPopup.dismiss();
	}
}
