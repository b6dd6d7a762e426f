/*
 * Closes the activity's shared callPopup when the bound view is clicked.
 */
package com.welvidex.gophar.ui.payconsult;

import android.view.View;

class CancelCallPopupListener implements View.OnClickListener {

	final PayServiceActivity activity;

	CancelCallPopupListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.callPopup.dismiss();
	}
}
