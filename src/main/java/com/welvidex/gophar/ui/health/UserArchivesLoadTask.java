/*
 * Loads the current user's profile in the background while the load view shows progress. On
 * success it stores the profile, refreshes the screen and persists it in the login info; otherwise
 * it shows the error in the load view.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;

import com.welvidex.model.UserProfile;

/*
 * 用户详细信息任务的实现。
 *
 */
class UserArchivesLoadTask extends AsyncTask<Void, Void, UserProfile> {
    final UserArchivesActivity activity;
    Exception error;

    /**
     * 构造方法。
     */
    UserArchivesLoadTask(UserArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    @Override
    protected UserProfile doInBackground(Void... params) {
        UserProfile userInfo = null;
        try {
            userInfo = activity.getAppClient().getUserInfo();
        } catch (Exception e) {
            error = e;
        }
        return userInfo;
    }

    @Override
    protected void onPostExecute(UserProfile userInfo) {
        activity.loadTask = null;
        // completeLoad runs before either branch so the loading state ends in both outcomes.
        activity.loadView.completeLoad();
        if (error == null) {
            activity.userInfo = userInfo;
            activity.refreshUserInfo();
            // Saving to prefs keeps the stored login copy in step with what the screen shows.
            activity.getLoginInfo().setUserInfo(userInfo);
            activity.getLoginInfo().savePrefs();
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
