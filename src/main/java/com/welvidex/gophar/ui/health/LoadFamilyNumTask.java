/*
 * Fetches the family number settings in the background and hands them to the activity: on success
 * the load view is hidden, the result stored in kinshipInfo and bindData called; on failure the
 * load view shows the error message.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.AlarmSettings;

/**
 * 加载亲友号码数据
 *
 */
class LoadFamilyNumTask extends AsyncTask<Void, Void, AlarmSettings> {
	final FamilyNumManagerActivity activity;
	private Exception error;

	LoadFamilyNumTask(FamilyNumManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected AlarmSettings doInBackground(Void... params) {
		// 加载号码数据
		return load();
	}

	protected AlarmSettings load() {
		AlarmSettings result = null;
		try {
			result = activity.getAppClient().getFamilyNumbers();
		} catch (Exception e) {
			error = e;
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Made visible here because a successful load hides it with GONE.
		activity.loadView.setVisibility(View.VISIBLE);
		
		activity.loadView.startLoad();
	}

	@Override
	protected void onPostExecute(AlarmSettings result) {
		super.onPostExecute(result);

		showResult(result);
	}

	protected void showResult(AlarmSettings result) {
		activity.loadTask = null;

		if (error == null) {
			activity.loadView.setVisibility(View.GONE);

			activity.kinshipInfo = result;
			activity.bindData();
		} else {
			activity.loadView.setError(error.getMessage());
		}
	}
}
