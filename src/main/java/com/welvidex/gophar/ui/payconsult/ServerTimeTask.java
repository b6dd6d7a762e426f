/*
 * Fetches the server time while the load view shows its loading state. A non-empty time is stored
 * in currentTime, and then checkDoctorStatus starts and is held in cancelTask unless one is
 * already set. An empty or null time, or an exception, puts an error message on the load view
 * instead.
 */
package com.welvidex.gophar.ui.payconsult;

import android.os.AsyncTask;
import android.text.TextUtils;

class ServerTimeTask extends AsyncTask<Void, Void, String> {

	final PayServiceActivity activity;
	Exception error;

	ServerTimeTask(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadView.startLoad();
	}

	@Override
	protected String doInBackground(Void... params) {
		String value = null;
		try {
			value = activity.getAppClient().getServerTime();
		} catch (Exception e) {
			error = e;
		}
		return value;
	}

	@Override
	protected void onPostExecute(String time) {
		activity.orderLoadTask = null;
		if (error == null) {
			if (!TextUtils.isEmpty(time)) {
				activity.currentTime = time;
				if (null == activity.cancelTask) {
					activity.cancelTask = activity.checkDoctorStatus();
				}
			} else {
				activity.loadView.setError("获取系统时间失败");
			}
		} else {
			activity.loadView.setError(error.getMessage());
		}
	}
}
