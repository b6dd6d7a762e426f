/*
 * Loads the service detail for the activity's account and serviceType in the background while the
 * load view shows its spinner. On success it stores the result in serviceInfo and binds it. On
 * failure the load view shows the message, and LoadRetryListener can start another load from
 * there.
 */
package com.welvidex.gophar.ui.payconsult;

import android.os.AsyncTask;

import com.welvidex.model.ConsultService2;

/** 加载医生服务详情的任务 */
class LoadDetailTask extends AsyncTask<Void, Void, ConsultService2> {

	final ServiceDetailActivity activity;
	Exception error;

	LoadDetailTask(ServiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadView.startLoad();
	}

	@Override
	protected ConsultService2 doInBackground(Void... params) {
		try {
			return activity.getAppClient().getServiceDetail(activity.account, activity.serviceType);
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(ConsultService2 result) {
		// Cleared first so the retry button can start a new task.
		activity.detailTask = null;
		if (error == null) {
			activity.loadView.completeLoad();
			activity.serviceInfo = result;
			activity.bindServiceInfo(result);
		} else {
			activity.loadView.setError(error.getMessage());
		}
	}
}
