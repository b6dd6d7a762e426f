/*
 * Fetches the ServiceRecord for the activity's serviceType and consultId off the main thread. An
 * exception is kept in error and a null order is returned. onPostExecute then either completes the
 * load view and passes the order to showOrder, or shows the exception message in the load view.
 */
package com.welvidex.gophar.ui.payconsult;

import android.os.AsyncTask;

import com.welvidex.model.ServiceRecord;

/** 加载订单详情的任务 */
class OrderLoadTask extends AsyncTask<Void, Void,  ServiceRecord> {

	final PayServiceActivity activity;
	Exception error;

	OrderLoadTask(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected  ServiceRecord doInBackground(Void... params) {
		ServiceRecord order = null;
		try {
			order = activity.getAppClient().getServiceRecord(activity.serviceType,activity.consultId);
		} catch (Exception e) {
			error = e;
		}
		return order;
	}

	@Override
	protected void onPostExecute( ServiceRecord order) {
		activity.cancelTask = null;
		if (error == null) {
			activity.loadView.completeLoad();
			activity.showOrder(order);
		} else {
			activity.loadView.setError(error.getMessage());
		}
	}
}
