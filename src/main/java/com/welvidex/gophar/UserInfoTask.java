/*
 * Fetches the user profile through the main client off the main thread, then, on the main thread,
 * saves it into userStore if it is non-null. A failure is kept in error, and the stored profile
 * stays as it was.
 */
package com.welvidex.gophar;

import android.os.AsyncTask;
import android.util.Log;

import com.welvidex.model.UserProfile;

class UserInfoTask extends AsyncTask<Void, Void, UserProfile> {

    final MyApplication app;
    Exception error;

    UserInfoTask(MyApplication app) {
        this.app = app;
    }

    @Override
    protected UserProfile doInBackground(Void... params) {
        return fetchUserInfo(params);

    }

    @Override
    protected void onPostExecute(UserProfile result) {
        showUserInfo(result);
    }

    protected UserProfile fetchUserInfo(Void... params) {
        UserProfile userInfo = null;
        try {
            userInfo = app.getMainClient().getUserInfo();
        } catch (Exception e) {
            error = e;
        }

        return userInfo;
    }

    protected void showUserInfo(UserProfile userInfo) {

        // A null result, whether from an exception or an empty reply, keeps the previously saved
        // profile.
        if (userInfo != null) {
            Log.e("MyApplication", "刷新userInfo成功");
            app.userStore.setUserInfo(userInfo);
            app.userStore.savePrefs();
        }

    }
}
