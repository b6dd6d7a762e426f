/*
 * Looks up a region in the background from three codes. On the UI thread it changes the fragment's
 * region when the result differs from the user's current one. Failures are logged and yield null,
 * which ends the task without changes.
 */
package com.welvidex.gophar.ui.main;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.welvidex.model.Region;
import com.welvidex.model.UserProfile;

/**
 * 获取区域信息任务
 */
class RegionInfoTask extends AsyncTask<String, Void, Region> {
    final HomeFragment fragment;
    /**
     * The constructor codes are what changeRegion receives. The lookup itself uses the three
     * arguments passed to execute, read as positions 0 to 2, so fewer than three makes the lookup
     * throw, log and return null.
     */
    final String provinceCode;
    final String cityCode;
    final String countyCode;

    RegionInfoTask(HomeFragment fragment, String provinceCode, String cityCode, String countyCode) {
        this.fragment = fragment;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.countyCode = countyCode;
    }

    @Override
    protected Region doInBackground(String... params) {
        return fetchRegionInfo(params);
    }

    @Override
    protected void onPostExecute(Region region) {
        handleRegionInfo(region);
    }

    protected Region fetchRegionInfo(String... params) {
        try {
            return fragment.getGopharClient().getRegionInfo(
                    params[0],
                    params[1],
                    params[2]);
        } catch (Exception e) {
            Log.e("HomeFragment", "getRegionInfo", e);
            return null;
        }
    }

    protected void handleRegionInfo(Region region) {
        fragment.regionInfoTask = null;

        if (region != null) {
            UserProfile userProfile = fragment.getLoginInfo().getUserInfo();
            if (userProfile != null) {
                // TextUtils.equals treats two nulls as equal, so changeRegion runs only when the
                // ids actually differ. A missing user profile skips the check entirely.
                if (!TextUtils.equals(userProfile.getRegionIdReal(), region.getRegionId())) {
                    fragment.changeRegion(provinceCode, cityCode, countyCode, region.getRegionName());
                }
            }
        }
    }
}
