/*
 * Asks the server to check payment timing with the activity's startHour and expireTime.
 * confirmTask is cleared so another request can start, then pay() runs if the call succeeded, or
 * the exception message is toasted.
 */
package com.welvidex.gophar.ui.payconsult;

import android.os.AsyncTask;

class PayRequestTask extends AsyncTask<Void, Void, Void> {

	final PayServiceActivity activity;
	Exception error;

	PayRequestTask(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			activity.getAppClient().checkPayTime(activity.startHour, activity.expireTime);
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void params) {
		activity.confirmTask = null;
		if (error == null) {
			activity.pay();
		} else {
			activity.toastShortInfo(error.getMessage());
		}
	}
}
