/*
 * Runs the fragment's loadOrders off the UI thread while the load view spins. On success it shows
 * the empty view when the list is empty and passes the list to showOrders. On failure the load
 * view shows the error message.
 */
package com.welvidex.gophar.ui.payconsult;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

/** 加载订单列表的任务 */
class OrderListLoadTask extends AsyncTask<Void, Void, List> {

	final ServiceOrderFragment fragment;
	Exception error;

	OrderListLoadTask(ServiceOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.loadView.startLoad();
	}

	@Override
	protected List doInBackground(Void... params) {
		try {
			return fragment.loadOrders();
		} catch (Exception e) {
			error = e;
		}
		// A null return with error set marks failure for onPostExecute.
		return null;
	}

	@Override
	protected void onPostExecute(List orders) {
		// Cleared first so a later load can start.
		fragment.loadTask = null;
		if (error == null) {
			fragment.loadView.completeLoad();
			fragment.emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
			fragment.showOrders(orders);
		} else {
			fragment.loadView.setError(error.getMessage());
		}
	}
}
