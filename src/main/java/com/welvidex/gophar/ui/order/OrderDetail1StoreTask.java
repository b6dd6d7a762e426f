/*
 * Fetches the store for an order in the background and keeps any exception in error. On the UI
 * thread it then clears navigateTask and dismisses the progress dialog. After that it either opens
 * DrugStoreActivity with the store in the "store_info" extra or toasts the failure followed by the
 * exception message.
 */
package com.welvidex.gophar.ui.order;

import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.model.StoreInfo;
import com.welvidex.gophar.ui.drugstore.DrugStoreActivity;

class OrderDetail1StoreTask extends AsyncTask<Void, Void, StoreInfo>
{
	final OrderDetail_1_Activity activity;
	final long orderId;
	Exception error;

	OrderDetail1StoreTask(OrderDetail_1_Activity activity, long orderId)
	{
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	protected StoreInfo doInBackground(Void... params)
	{
		try {
			return activity.getAppClient().getStoreInfo(orderId);
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(StoreInfo result)
	{
		activity.navigateTask = null;
		activity.progressDialog.dismiss();
		if (error == null) {
			Intent intent = new Intent();
			intent.setClass(activity, DrugStoreActivity.class);
			intent.putExtra("store_info", result);
			activity.startActivity(intent);
		}
		else {
			activity.toastShortInfo(
		            "获取药店信息失败," + error.getMessage());
		}
	}
}
