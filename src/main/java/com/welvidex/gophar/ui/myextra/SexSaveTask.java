/*
 * Saves the chosen sex in the background: doInBackground passes it to the app client's
 * submitUserInfo with the literal 1 and keeps any exception in error. On the UI thread,
 * onPostExecute clears saveTask and dismisses progress. It then either stores the sex in the
 * profile, persists the login info and starts BirthActivity with request 111, or toasts the error
 * message.
 */
package com.welvidex.gophar.ui.myextra;

import android.content.Intent;
import android.os.AsyncTask;

class SexSaveTask extends AsyncTask<Void, Void, Void> {
    final SexActivity activity;
    final String sex;
    Exception error;

    SexSaveTask(SexActivity activity, String sex) {
        this.activity = activity;
        this.sex = sex;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.getAppClient().submitUserInfo(1, sex);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.saveTask = null;
        activity.progress.dismiss();
        if (error == null) {
            activity.profile.setSex(sex);
            activity.getLoginInfo().setUserInfo(activity.profile);
            activity.getLoginInfo().savePrefs();
            activity.startActivityForResult( new Intent(activity, BirthActivity.class),111);
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
