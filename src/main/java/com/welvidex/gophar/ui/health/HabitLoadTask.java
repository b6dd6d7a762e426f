/*
 * Loads the user's habit data in the background and shows it on the UI thread, driving the
 * activity's loading view from start to complete or error. The activity's loadTask is cleared at
 * the end so a retry can start a fresh task.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;

import com.welvidex.model.UserHabit;

@SuppressWarnings("unchecked")
class HabitLoadTask extends AsyncTask<Void, Integer, UserHabit> {
	final HabitActivity activity;
	Exception error;

	HabitLoadTask(HabitActivity activity) {
		this.activity = activity;
	}

	@Override
	protected UserHabit doInBackground(Void... params) {
		return loadHabitInBackground(params);
	}

	@Override
	protected void onPostExecute(UserHabit result) {
		showHabit(result);
	}

	protected UserHabit loadHabitInBackground(Void... params) {
		UserHabit habit = null;
		try {
			habit = activity.getAppClient().getHabit();
		} catch (Exception e) {
			error = e;
		}
		return habit;
	}

	@Override
	protected void onPreExecute() {
		activity.loadView.startLoad();
	}

	protected void showHabit(UserHabit result) {
		activity.loadTask = null;
		if (error == null) {
			activity.loadView.completeLoad();
			activity.habit = result;
			activity.showHabit(result);
		} else {
			activity.loadView.setError(error.getMessage());
		}
	}
}
