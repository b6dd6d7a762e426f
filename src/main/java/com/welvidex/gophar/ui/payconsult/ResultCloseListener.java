/*
 * Closes the payment screen on click, handing RESULT_OK back to the activity that started it.
 */
package com.welvidex.gophar.ui.payconsult;

import android.app.Activity;
import android.view.View;

class ResultCloseListener implements View.OnClickListener {

	final PayServiceActivity activity;

	ResultCloseListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
