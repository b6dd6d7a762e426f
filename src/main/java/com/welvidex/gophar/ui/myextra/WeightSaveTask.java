/*
 * Saves a weight string in the background: doInBackground sends it to the app client's
 * submitUserInfo with the literal 4 and keeps any exception in error. On the UI thread,
 * onPostExecute clears saveTask and dismisses progress. On success it parses the weight into the
 * profile, marks the info complete, persists the login info, sets RESULT_OK and finishes.
 * Otherwise it toasts the error message.
 */
package com.welvidex.gophar.ui.myextra;

import android.app.Activity;
import android.os.AsyncTask;

class WeightSaveTask extends AsyncTask<Void, Void, Void> {
    final WeightActivity activity;
    final String weight;
    Exception error;


    WeightSaveTask(WeightActivity activity,String height) {
        this.activity = activity;
        this.weight = height;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.getAppClient().submitUserInfo(4, weight);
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
            activity.profile.setWeight(Integer.parseInt(weight));
            activity.getLoginInfo().setHasCompleteInfo(true);
            activity.getLoginInfo().setUserInfo(activity.profile);
            activity.getLoginInfo().savePrefs();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
