/*
 * Deletes consultation records on the server in the background, given their ids as one
 * comma-separated string. Any exception is kept in error. On the UI thread the progress dialog is
 * dismissed and deleteTask is cleared. Only a failure is reported, as a short toast.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;

class ConsultHistoryDeleteTask extends AsyncTask<Void, Void, Void> {
	final ConsultHistoryActivity activity;
	final String consultId;
	Exception error;

	ConsultHistoryDeleteTask(ConsultHistoryActivity activity, String consultId) {
		super();
		this.activity = activity;
		this.consultId = consultId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return deleteConsult(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onDeleteDone(result);
	}

	protected Void deleteConsult(Void... params) {
		try {
			activity.getAppClient().deleteConsultRecord(consultId);
		} catch (Exception e) {
			error = e;
		}

		return null;
	}

	protected void onDeleteDone(Void result) {
		activity.progressDialog.dismiss();
		activity.deleteTask = null;

		if (error != null) {
			activity.toastShortInfo(error.getMessage());
		}
	}
}
