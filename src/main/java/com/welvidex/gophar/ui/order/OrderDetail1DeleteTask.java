/*
 * Deletes one drug order on a background thread and keeps any exception in error. The UI-thread
 * step clears extraTask and either toasts the error message, leaving the screen open, or shows a
 * success toast, returns RESULT_OK and finishes.
 */
package com.welvidex.gophar.ui.order;

import android.app.Activity;
import android.os.AsyncTask;

class OrderDetail1DeleteTask extends AsyncTask<Void, Void, Void> {
	final OrderDetail_1_Activity activity;
	final long orderId;
	Exception error;

	OrderDetail1DeleteTask(OrderDetail_1_Activity activity, long orderId) {
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			activity.getAppClient().deleteDrugOrder(orderId);
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.extraTask = null;
		if (error != null) {
			activity.toastShortInfo(error.getMessage());
		} else {
			activity.toastShortInfo("删除订单成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
