/*
 * Deletes the business record for activity.consultId in the background. On success, the activity
 * finishes with RESULT_OK; on failure, the error message is toasted and the screen stays open.
 */
package com.welvidex.gophar.ui.payconsult;

import android.app.Activity;
import android.os.AsyncTask;

class SubmitTask extends AsyncTask<Void, Void, Void> {

	final PayServiceActivity activity;
	Exception error;

	SubmitTask(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress("请稍候...");
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			activity.getAppClient().deleteBusiInfo(activity.consultId);
		} catch (Exception e) {
			error = e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Clears statusTask, the same field ShowDialogListener checks before starting a status
		// refresh.
		activity.statusTask = null;
		activity.progressDialog.dismiss();

		if (error == null) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();			
		} else {
			activity.toastShortInfo(error.getMessage());
		}
	}
}
