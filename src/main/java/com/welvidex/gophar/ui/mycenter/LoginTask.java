/*
 * Logs in off the main thread, then loads the profile with the new token; on the main thread it
 * either records the login and finishes the login screen or toasts the error. A missing real
 * region on the profile is filled from the stored device location when that location is valid.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvidex.model.Region;
import com.welvidex.model.UserProfile;
import com.welvidex.gophar.ui.myextra.SexActivity;
import com.welvidex.gophar.util.LocationStore;

class LoginTask extends AsyncTask<Void, Void, UserProfile>{

    final LoginActivity activity;

    Exception error;

    LoginTask(LoginActivity activity) {
        this.activity = activity;

    }

    @Override
    protected UserProfile doInBackground(Void... voids) {
        UserProfile profile = null;
        try {
            activity.tempAccount = activity.getAppClient().userLogin(activity.account,
                    activity.password, "2.11.14.0401");
            // The token from the login result is set on the client before the profile request.
            activity.getAppClient().setTokenId(activity.tempAccount);
            profile = activity.getAppClient().getUserInfo();
        } catch (Exception e) {
            error = e;
        }
        // 默认地区
        try {
            // Runs only when login succeeded and the profile has no real region id; a region
            // lookup failure is dropped by the empty catch and the profile returns without a
            // region.
            if (profile != null && TextUtils.isEmpty(profile.getRegionIdReal())) {
                LocationStore location = activity.getMyApplication().getSettingsStore();
                if (location.isLocationValid()) {
                    Region region = activity.getAppClient().getRegionInfo(location.getProvince(), location.getCity(),
                            location.getDistrict());
                    profile.setRegionIdReal(region.getRegionId());
                    profile.setRegionNameReal(region.getRegionName());
                }
            }
        } catch (Exception e) {
        }
        return profile;
    }

    @Override
    protected void onPostExecute(UserProfile profile) {
        activity.loginTask = null;
        activity.progress.dismiss();
        if (error == null) {
            activity.getMyApplication().onLoginSuccess(activity.tempAccount, profile, activity.account);
            // Users without complete info are also sent to the sex screen, while the login screen
            // still finishes with RESULT_OK.
            if (!activity.getLoginInfo().getHasCompleteInfo())
                activity.startActivity(new Intent(activity, SexActivity.class));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastLongInfo(error.getMessage());
        }
    }
}
