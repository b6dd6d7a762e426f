/*
 * Renames a kinship entry through the app client in the background. Then, on the UI thread, it
 * clears heartTask and either toasts the error or updates the name text and title and marks the
 * result OK.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

class HealthHistoryDataRenameTask extends AsyncTask<Void, Void, Void> {
	final HealthHistoryDataActivity activity;
	final String kinship;
	final String name;
	Exception error;

	HealthHistoryDataRenameTask(HealthHistoryDataActivity activity, String kinship, String name) {
		this.activity = activity;
		this.kinship = kinship;
		this.name = name;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return renameInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showRenameResult(result);
	}

	protected Void renameInBackground(Void... params) {
		try {
			activity.getAppClient().renameKinship(kinship, name);
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	protected void showRenameResult(Void result) {
		activity.heartTask = null;
		if (error != null) {
			activity.toastShortInfo(error.getMessage());
		} else {
			activity.nameText.setText(name);
			// The title is rebuilt with the new name, so a fresh back handler is attached along
			// with it.
			activity.titleBar.setTitleWithLeftImage( name + "的数据", new HealthHistoryDataRenameBackListener(this));
			// RESULT_OK tells the calling screen a rename happened, without finishing this screen.
			activity.setResult(Activity.RESULT_OK);
		}
	}
}
