/*
 * Stops the running check code request when its dialog is cancelled.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class RegistDialogCancelListener implements DialogInterface.OnCancelListener {
	final RegistAndResetPwdActivity activity;

	RegistDialogCancelListener(RegistAndResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.checkCodeTask != null) {
			// The cancelled task's afterSendCode will not run, so checkCodeTask is cleared here to
			// allow a new request.
			activity.checkCodeTask.cancel(true);
			activity.checkCodeTask = null;
		}
	}
}
