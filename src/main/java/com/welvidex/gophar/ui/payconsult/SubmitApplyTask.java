/*
 * Submits a refund request for the activity's recordId and problemType off the main thread, with a
 * progress dialog shown around the call.
 */
package com.welvidex.gophar.ui.payconsult;

import android.os.AsyncTask;

/** 提交退款申请的任务 */
class SubmitApplyTask extends AsyncTask<Void, Void, Void> {

	final ApplyBackActivity activity;
	Exception error;

	SubmitApplyTask(ApplyBackActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog.showDialog("请稍候...");
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			activity.getAppClient().userRefundSched(activity.recordId, activity.problemType);
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs for both outcomes; a failure shows the exception message as a toast instead of the
		// success dialog.
		activity.submitTask = null;
		activity.progressDialog.dismiss();
		if (error == null) {
			activity.showSuccessDialog();
		} else {
			activity.toastShortInfo(error.getMessage());
		}
	}
}
