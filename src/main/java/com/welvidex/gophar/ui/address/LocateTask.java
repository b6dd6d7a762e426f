/*
 * Loads the lockers near one location fix off the UI thread and hands them to
 * AddressEditActivity's areas field. fetchAreas keeps any exception in error and returns null.
 * showAreas then either shows the error message or stores the list, warning first when the list is
 * empty.
 */
package com.welvidex.gophar.ui.address;

import android.os.AsyncTask;

import com.welvidex.model.PosterLocation;

import java.util.List;

class LocateTask extends AsyncTask<Void, Void, List<PosterLocation>> {

	final AddressEditActivity activity;
	final double latitude;
	final double longitude;

	Exception error;

	LocateTask(AddressEditActivity activity, double latitude, double longitude) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected List<PosterLocation> doInBackground(Void... params) {
		return fetchAreas(params);
	}

	@Override
	protected void onPostExecute(List<PosterLocation> result) {
		showAreas(result);
	}

	protected List<PosterLocation> fetchAreas(Void... params) {
		try {
			return activity.getAppClient().getPosterLocations(latitude, longitude);
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	protected void showAreas(List<PosterLocation> areas) {
		// Cleared first, so onLocate can start a new task after this one, whether it failed or
		// not.
		activity.locateTask = null;
		if (error != null) {
			activity.toastShortInfo(error.getMessage());
		} else {
			if (areas.size() == 0)
				activity.toastLongInfo("您所在位置附近没有相应的速递易");
			activity.areas = areas;
			activity.areasLoaded = true;
		}
	}

}
