/*
 * When the progress dialog is cancelled, cancels ServiceDetailActivity's running submit task with
 * interruption. It then clears submitTask so a new submit can start.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.DialogInterface;

/** 提交进度框的取消监听器 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final ServiceDetailActivity activity;

	ProgressCancelListener(ServiceDetailActivity activity) {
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
