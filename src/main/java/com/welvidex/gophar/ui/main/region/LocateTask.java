/*
 * Looks up a Region for a province, city and district through the activity's app client on a
 * background thread, keeping any exception instead of throwing it. onPostExecute runs on the UI
 * thread and clears the activity's locateTask field. It then either stores the region as
 * selectedCity and shows its name, or shows a failure text, and in both cases it hides the
 * progress view and enables the reload button again.
 */
package com.welvidex.gophar.ui.main.region;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.Region;

/**
 * 定位异步线程类
 */
class LocateTask extends AsyncTask<Void, Void, Region> {
    final CityListActivity activity;
    final String province;
    final String city;
    final String district;
    Exception error;

    LocateTask(CityListActivity activity, String province, String city, String district) {
        this.activity = activity;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    @Override
    protected Region doInBackground(Void... params) {
        Region location = null;
        try {
            location = activity.getAppClient().getRegionInfo(province, city, district);
        } catch (Exception exp) {
            error = exp;
        }
        return location;
    }

    @Override
    protected void onPostExecute(Region result) {
        activity.locateTask = null;
        if (error == null) {
            activity.selectedCity = result;
            activity.locationText.setText(result.getRegionName());
            activity.locateProgress.setVisibility(View.GONE);
            activity.reloadButton.setEnabled(true);
        } else {
            activity.locationText.setText("定位失败");
            activity.locateProgress.setVisibility(View.GONE);
            activity.reloadButton.setEnabled(true);
        }
    }
}
