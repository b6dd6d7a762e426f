/*
 * When the refund progress dialog is cancelled, cancels ApplyBackActivity's running submit task
 * with interruption. It then clears submitTask so a new submit can start.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.DialogInterface;

/** 退款提交进度框的取消监听器 */
class ProgressDialogListener implements DialogInterface.OnCancelListener {

	final ApplyBackActivity activity;

	ProgressDialogListener(ApplyBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (null != activity.submitTask) {
			activity.submitTask.cancel(true);
			activity.submitTask = null;
		}
	}
}
