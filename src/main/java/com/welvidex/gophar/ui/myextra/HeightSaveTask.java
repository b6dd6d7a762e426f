/*
 * Saves a height string in the background: doInBackground sends it to the app client's
 * submitUserInfo with the literal 3 and keeps any exception in error. On the UI thread,
 * onPostExecute clears saveTask and dismisses progress. On success it parses the height into the
 * profile, persists the login info and starts WeightActivity with request 333. Otherwise it toasts
 * the error message.
 */
package com.welvidex.gophar.ui.myextra;

import android.content.Intent;
import android.os.AsyncTask;

class HeightSaveTask extends AsyncTask<Void, Void, Void> {
    final HeightActivity activity;
    final String height;
    Exception error;

    HeightSaveTask(HeightActivity activity, String height) {
        this.activity = activity;
        this.height = height;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.getAppClient().submitUserInfo(3, height);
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
            activity.profile.setHeight(Integer.parseInt(height));
            activity.getLoginInfo().setUserInfo(activity.profile);
            activity.getLoginInfo().savePrefs();
            activity.startActivityForResult( new Intent(activity, WeightActivity.class),333);
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
