/*
 * Asks the text-consult client whether the user already has a consultation with
 * activity.doctorAccount. If one exists, it opens that consultation; otherwise it moves on to the
 * user-info step. A progress dialog covers the request, and consultTask is reset to null when the
 * task ends.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.textchat.ConsultByTextActivity;

class StartTextConsultTask extends AsyncTask<Void, Void, Long> {

	final PayServiceActivity activity;
	Exception error;

	StartTextConsultTask(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress("请稍候");
	}

	@Override
	protected Long doInBackground(Void... params) {
		try {
			return activity.getTxtConsultClient().getUserHasConsult(activity.doctorAccount);
		} catch (Exception e) {
			error = e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Long result) {
		activity.consultTask = null;
		activity.progressDialog.dismiss();

		if (error != null) {
			activity.toastShortInfo(error.getMessage());
			return;
		}

		// A positive result is used as the consultation's business id and passed as BUSSINESS_ID
		// to ConsultByTextActivity; zero or less leads to toCommitUserInfo.
		if (result > 0) {
			activity.startActivityForResult(new Intent(activity,
					ConsultByTextActivity.class).putExtra("BUSSINESS_ID",
					result), BaseActivity.CODE_CONSULT_RESULT);
		} else {
			activity.toCommitUserInfo();
		}
	}
}
