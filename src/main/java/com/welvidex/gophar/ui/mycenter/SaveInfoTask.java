/*
 * Sends the edited field, given by edit type and current value, to the server in the background.
 * On the main thread it closes and drops the progress dialog; then on success it toasts, returns
 * the user info to the caller, saves it locally and finishes, and on failure it toasts and logs
 * the error.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

class SaveInfoTask extends AsyncTask<Void, Void, Void>{

    final InformationEditActivity activity;

    Exception error;

    SaveInfoTask(InformationEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            activity.getAppClient().submitUserInfo(activity.editType, activity.currentValue);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        activity.saveTask = null;
        // A cancelled AsyncTask skips onPostExecute, so the cancel listener nulling the dialog
        // does not reach this dismiss.
        activity.progressDialog.dismiss();
        activity.progressDialog = null;
        if (error == null) {
            activity.toastShortInfo("保存成功");
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("USER_INFO", activity.userInfo));
            activity.saveLocalUserInfo(activity.userInfo);
            activity.finish();
        }else{
            activity.toastShortInfo(error.getMessage());
            Log.e("", error.getStackTrace().toString());
        }
    }
}
