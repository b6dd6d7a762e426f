/*
 * Fetches the user's profile in the background for the information screen. The load view is
 * completed whatever the outcome; then either the error message is shown, or the profile is stored
 * on the screen, redrawn and saved to preferences through the login info.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;

import com.welvidex.model.UserProfile;

class LoadUserInfoTask extends AsyncTask<Void, Void, UserProfile>{

    final InformationActivity activity;

    Exception error;

    LoadUserInfoTask(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    @Override
    protected UserProfile doInBackground(Void... voids) {
        UserProfile userProfile = null;
        try {
            userProfile = activity.getAppClient().getUserInfo();
        } catch (Exception e) {
            error = e;
        }
        return userProfile;
    }

    @Override
    protected void onPostExecute(UserProfile userProfile) {
        activity.loadTask = null;
        // Completing before the branch lets the error state below replace the loading state.
        activity.loadView.completeLoad();
        if (error == null) {
            activity.userInfo = userProfile;
            activity.refreshView();
            //登录信息有更新
            activity.getLoginInfo().setUserInfo(activity.userInfo);
            activity.getLoginInfo().savePrefs();
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
