/*
 * Loads the friend list in the background and shows it on the UI thread, switching between the
 * loading view, the empty layout and a one-time guide overlay. onPreExecute shows the loading
 * view, the background step keeps any exception in error, and showFriends clears the activity's
 * loadTask and fills the adapter.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.UserProfile;

import java.util.List;

@SuppressWarnings("unchecked")
class FriendsListLoadTask extends AsyncTask<Void, Integer, List<UserProfile>> {

	final FriendsListActivity activity;
	private Exception error;

	FriendsListLoadTask(FriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<UserProfile> doInBackground(Void... params) {
		return loadFriendsInBackground(params);
	}

	@Override
	protected void onPostExecute(List<UserProfile> result) {
		showFriends(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.loadView.setVisibility(View.VISIBLE);
		activity.loadView.startLoad();
	}

	protected List<UserProfile> loadFriendsInBackground(Void... params) {
		List<UserProfile> friends = null;
		try {
			friends = activity.getAppClient().getFriendList();
		} catch (Exception e) {
			error = e;
		}
		return friends;
	}

	protected void showFriends(List<UserProfile> result) {
		super.onPostExecute(result);
		activity.loadTask = null;
		if (error == null) {
			activity.emptyLayout.setVisibility(View.GONE);
			activity.friendAdapter.setFriends(result);
			// An empty list shows the empty layout. The guide appears only while the flag is set,
			// and the flag is turned off and saved to preferences right after, so later empty
			// loads skip it.
			if (result.size() == 0) {
				activity.emptyLayout.setVisibility(View.VISIBLE);
				// 显示引导界面
				if (activity.getLoginInfo().isHealthFriendGuideVisible()) {
					activity.guideLayout.setVisibility(View.VISIBLE);
					activity.getLoginInfo().setHealthFriendGuideVisible(false);
					activity.getLoginInfo().savePrefs();
				}
			}
			activity.loadView.setVisibility(View.GONE);
		} else {
			// On failure the loading view stays visible and shows the error text instead of being
			// hidden.
			activity.loadView.setError(error.getMessage());
		}
	}
}
