/*
 * Deletes one friend by name in the background and stores any exception. Then, on the UI thread,
 * it clears the activity's detailTask reference and either toasts the error or shows a success
 * toast and reloads the friend list.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;

class FriendsListDeleteTask extends AsyncTask<Void, Integer, Void> {

	final FriendsListActivity activity;
	final String name;
	private Exception error;

	FriendsListDeleteTask(FriendsListActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return deleteInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showDeleteResult(result);
	}

	protected Void deleteInBackground(Void... params) {
		try {
			activity.getAppClient().deleteFriend(name);
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	protected void showDeleteResult(Void result) {
		super.onPostExecute(result);
		activity.detailTask = null;
		if (error == null) {
			activity.toastShortInfo("删除成功");
			// Reloads so the list reflects the deletion.
			activity.loadFriends();
		} else {
			activity.toastShortInfo(error.getMessage());
		}

	}
}
