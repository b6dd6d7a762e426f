/*
 * Prepares a payment in the background and then hands off to the activity's WeChat or Alipay flow,
 * chosen by activity.payType. A progress dialog covers the work. When the task ends, payTask is
 * reset to null and any error message is shown as a toast.
 */
package com.welvidex.gophar.ui.payconsult;

import android.os.AsyncTask;

import com.welvidex.model.PrePayResult;

class LoadPayInfoTask extends AsyncTask<Void, Void, Object> {

	final PayServiceActivity activity;
	Exception error;
	int requestType;

	LoadPayInfoTask(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress("请稍后...");

		// Maps serviceType 0, 1 and 2 to request types 5, 6 and 8; any other value leaves
		// requestType at 0.
		if (activity.serviceType == 0) {
			requestType = 5;
		} else if (activity.serviceType == 2) {
			requestType = 8;
		} else if (activity.serviceType == 1) {
			requestType = 6;
		}

	}

	@Override
	protected Object doInBackground(Void... params) {

		try {
			// Only payType 1 makes a network call. Every other type returns null with no error, so
			// onPostExecute takes the Alipay branch.
			if (activity.payType == 1) {// 微信支付
				return activity.getAppClient().prePay(activity.consultId,
						activity.price, requestType);
			}
		} catch (Exception e) {
			error = e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.payTask = null;
		activity.progressDialog.dismiss();

		if (error == null) {
			if (activity.payType == 1) {
				activity.wxPayInfo = (PrePayResult) result;
				activity.sendWxPay(activity.wxPayInfo);
			} else { // 支付宝支付
				activity.payWithAlipay(activity.orderNo, activity.price);
			}
		} else {
			activity.toastShortInfo(error.getMessage());
		}
	}

}
