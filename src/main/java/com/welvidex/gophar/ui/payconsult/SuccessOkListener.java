/*
 * Confirming the success dialog closes it and finishes ApplyBackActivity with RESULT_OK, so a
 * caller that started it for a result receives OK.
 */
package com.welvidex.gophar.ui.payconsult;

import android.app.Activity;
import android.content.DialogInterface;

/** 退款申请成功提示框的确认监听器 */
class SuccessOkListener implements DialogInterface.OnClickListener {

	final ApplyBackActivity activity;

	SuccessOkListener(ApplyBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
