/*
 * Saves the activity's kinship info through the app client off the UI thread, then on the UI
 * thread closes the progress dialog and either reports the error or returns the saved info to the
 * caller and finishes. Any exception is caught in the background step and held in error for the
 * result step.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

@SuppressWarnings("unchecked")
class AddFamilyNumSaveTask extends AsyncTask<Void, Integer, Void> {

	final AddFamilyNumActivtity activity;
	private Exception error;

	AddFamilyNumSaveTask(AddFamilyNumActivtity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return saveInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showSaveResult(result);
	}

	protected Void saveInBackground(Void... params) {
		try {
			activity.getAppClient().saveKinshipInfo(activity.kinshipInfo);
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	protected void showSaveResult(Void result) {
		super.onPostExecute(result);
		// Cleared first so the activity sees no running submit task, whatever the outcome.
		activity.submitTask = null;
		activity.progress.dismiss();
		if (error != null) {
			activity.toastShortInfo(error.getMessage());
			activity.clearKinship();
		} else {
			activity.toastShortInfo("保存成功!");
			// The result intent carries the saved info under "kinshipInfo" for the calling screen.
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("kinshipInfo", activity.kinshipInfo));
			activity.finish();
		}
	}
}
