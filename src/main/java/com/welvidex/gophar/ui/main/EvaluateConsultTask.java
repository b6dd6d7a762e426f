/*
 * Finishes a consult for the given account on a background thread, then opens the evaluate screen
 * for a result; no progress dialog is shown. Request code 444444 brings control back to
 * MessageListFragment.onActivityResult, which then starts the delete.
 */
package com.welvidex.gophar.ui.main;

import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.gophar.ui.textchat.EvaluateActivity;

class EvaluateConsultTask extends AsyncTask<Void, Void, Void> {
	final MessageListFragment fragment;
	final long consultId;
	final String account;
	Exception error;

	EvaluateConsultTask(MessageListFragment fragment, long id, String account) {
		this.fragment = fragment;
		consultId = id;
		this.account = account;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			fragment.mainActivity.getTxtConsultClient().finishConsult(consultId, account);
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Frees the closeTask slot that startEvaluate checks, so another evaluate run can start.
		fragment.closeTask = null;
		if (error != null) {
			fragment.showToast(error.getMessage());
		} else {
			Intent intent = new Intent(fragment.mainActivity,
					EvaluateActivity.class)
					.putExtra("account", account)
					.putExtra("key_id", consultId);
			// Started from the fragment rather than the activity, so the fragment's
			// onActivityResult receives request 444444.
			fragment.startActivityForResult(intent, 444444);
		}
	}

}
