/*
 * Sends a new region for the user in the background. When the client returns a region, its id and
 * name are stored through the application and the fragment's data is reloaded.
 */
package com.welvidex.gophar.ui.main;

import android.os.AsyncTask;
import android.util.Log;

import com.welvidex.model.Region;

/**
 * 设置用户区域任务
 */

class SetUserRegionTask extends AsyncTask<String, Void, Region> {
    final HomeFragment fragment;

    SetUserRegionTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Region doInBackground(String... params) {
        return setUserRegion(params);
    }

    @Override
    protected void onPostExecute(Region region) {
        applyRegion(region);
    }

    /**
     * Expects three execute arguments. Fewer arguments, or any client error, is logged and gives
     * null, which leaves the user info and data unchanged.
     */
    protected Region setUserRegion(String... params) {
        try {
            return fragment.getGopharClient().setUserRegion(params[0], params[1], params[2]);
        } catch (Exception e) {
            Log.e("HomeFragment", "setUserRegion", e);
            return null;
        }
    }

    protected void applyRegion(Region region) {
        // The slot is cleared first so a later region change can run even after a failure.
        fragment.regionChangeTask = null;

        if (region != null) {
            fragment.mainActivity.getMyApplication().updateUserInfo(
                    region.getRegionId(),
                    region.getRegionName());
            fragment.refreshData();
        }
    }
}
