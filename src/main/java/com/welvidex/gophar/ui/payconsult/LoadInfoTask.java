/*
 * Fetches the logged-in user's profile from the server in the background and stores it in the
 * login info. A failure only shows a toast and leaves the stored profile unchanged.
 */
package com.welvidex.gophar.ui.payconsult;

import android.os.AsyncTask;

import com.welvidex.model.UserProfile;

/** 刷新登录用户信息（预约时提交的手机号）的任务 */
class LoadInfoTask extends AsyncTask<Void, Void, UserProfile> {

	final ServiceDetailActivity activity;
	Exception error;

	LoadInfoTask(ServiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected UserProfile doInBackground(Void... params) {
		try {
			return activity.getAppClient().getUserInfo();
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(UserProfile result) {
		// Cleared whether or not the call succeeded, so another refresh can run.
		activity.loadTask = null;
		if (error == null) {
			activity.getLoginInfo().setUserInfo(result);
		} else {
			activity.toastShortInfo(error.getMessage());
		}
	}
}
