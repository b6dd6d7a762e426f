/*
 * Deletes a consult through the activity's text-consult client on a background thread while a
 * progress dialog shows. Back on the UI thread it either toasts the error or removes the consult's
 * rows from the adapter and refreshes the unread count.
 */
package com.welvidex.gophar.ui.main;

import android.os.AsyncTask;

class CloseConsultTask extends AsyncTask<Void, Void, Void> {
	final MessageListFragment fragment;
	final long consultId;
	Exception error;

	CloseConsultTask(MessageListFragment fragment, long id) {
		this.fragment = fragment;
		consultId = id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.showProgress();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			fragment.mainActivity.getTxtConsultClient().deleteConsult(consultId);
		} catch (Exception e) {
			// Kept for onPostExecute, which runs on the UI thread and reports it by toast.
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Clears the fragment's slot so that a later close request can start a new task.
		fragment.evaluateTask = null;
		fragment.progress.dismiss();
		if (error != null) {
			fragment.showToast(error.getMessage());
		} else {
			fragment.adapter.removeByGroupId(consultId);
			fragment.adapter.notifyDataSetChanged();
			fragment.mainActivity.refreshUnreadCount();
			fragment.showToast("删除成功");
		}
	}

}
