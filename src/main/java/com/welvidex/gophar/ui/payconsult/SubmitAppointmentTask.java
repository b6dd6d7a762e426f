/*
 * Creates a service order from the fields of ServiceDetailActivity in the background. It then
 * opens PayServiceActivity for the new order id with resource 0, passing on the origin_type and
 * origin_id the detail page itself was opened with.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.model.BusinessTrans;

/** 提交服务订单的任务，成功后进入订单支付页 */
class SubmitAppointmentTask extends AsyncTask<Void, Void, BusinessTrans> {

	final ServiceDetailActivity activity;
	Exception error;

	SubmitAppointmentTask(ServiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog.showDialog("请稍候...");
	}

	@Override
	protected BusinessTrans doInBackground(Void... params) {
		try {
			// A slot is sent only for service type 2; for any other type hour is null, so type 1,
			// for example, sends no slot.
			Integer hour = 2 == activity.serviceType ? activity.getSelectedSlot() : null;
			return activity.getAppClient().addBusiness(activity.serviceType, activity.account, activity.requestId,
					hour, activity.getLoginInfo().getAccount());
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(BusinessTrans result) {
		activity.submitTask = null;
		activity.progressDialog.dismiss();
		// On failure the exception message is shown as a toast and no page is opened.
		if (error == null) {
			activity.startActivityForResult(new Intent(activity, PayServiceActivity.class)
					.putExtra("key_id", result.getBusiId())
					.putExtra("type", activity.serviceType)
					.putExtra("resource", 0)
					.putExtra("origin_type", activity.getIntent().getIntExtra("origin_type", 0))
					.putExtra("origin_id", activity.getIntent().getStringExtra("origin_id")), BaseActivity.CODE_CONSULT_RESULT);
		} else {
			activity.toastShortInfo(error.getMessage());
		}
	}
}
