/*
 * Reports an online payment for the order id in activity.wxPayInfo to the server with code 2, off
 * the main thread, and keeps any exception in error. On the UI thread it dismisses the progress
 * dialog and clears unusedTask. On success it opens SuccessActivity with pay type, consultId and
 * price under request code 222222. On failure it starts loadOrder unless orderLoadTask is already
 * held.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.gophar.ui.order.SuccessActivity;

/** 在线支付任务 */
class OnlinePayTask extends AsyncTask<Void, Void, Void> {

	final PayServiceActivity activity;
	Exception error;

	OnlinePayTask(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			activity.getAppClient().payCallBack(activity.wxPayInfo.getOrderId(), 2);
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void params) {
		activity.progressDialog.dismiss();
		activity.unusedTask = null;
		if (error == null) {
			Intent intent = new Intent(activity, SuccessActivity.class);
			intent.putExtra("payType", "在线支付");
			intent.putExtra("orderNum", activity.consultId);
			intent.putExtra("orderPay", activity.price);
			activity.startActivityForResult(intent, 222222);
		} else {
			if (null == activity.orderLoadTask) {
				activity.orderLoadTask = activity.loadOrder();
			}
		}
	}
}
