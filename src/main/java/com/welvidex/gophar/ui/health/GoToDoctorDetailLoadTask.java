/*
 * Fetches a case detail for the given id in the background. On the UI thread it hides the loading
 * view, clears the activity's loadTask, and either stores and shows the detail or toasts the
 * error.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.CaseDetail;

@SuppressWarnings("unchecked")
class GoToDoctorDetailLoadTask extends AsyncTask<Void, Integer, CaseDetail> {

	final GoToDoctorDetailActivity activity;
	final long doctorId;
	private Exception error;

	GoToDoctorDetailLoadTask(GoToDoctorDetailActivity activity, long doctorId) {
		this.activity = activity;
		this.doctorId = doctorId;
	}

	@Override
	protected CaseDetail doInBackground(Void... params) {
		return loadDoctorInBackground(params);
	}

	@Override
	protected void onPostExecute(CaseDetail result) {
		showDoctor(result);
	}

	protected CaseDetail loadDoctorInBackground(Void... params) {
		CaseDetail role = null;
		try {
			role = activity.getAppClient().getCaseDetail(doctorId);
		} catch (Exception e) {
			error = e;
		}
		return role;
	}

	protected void showDoctor(CaseDetail result) {
		super.onPostExecute(result);
		activity.loadView.setVisibility(View.GONE);
		activity.loadTask = null;
		if (error == null) {
			// Kept on the activity as caseInfo before display; the data view is revealed only on
			// success.
			activity.caseInfo = result;
			activity.showCaseDetail(result);
			activity.dataView.setVisibility(View.VISIBLE);
		} else {
			activity.toastShortInfo(error.getMessage());
		}
	}
}
