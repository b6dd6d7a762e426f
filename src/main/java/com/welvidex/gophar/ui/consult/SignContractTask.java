/*
 * Signs the user with a doctor in the background, using the activity's account and rootId, while a
 * processing progress dialog is shown. On success it either returns RESULT_OK and closes the
 * screen when freeConsult is set, or opens PrivateDoctorActivity, and in both cases it then shows
 * a success toast.
 */
package com.welvidex.gophar.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.api.ApiException;
import com.welvidex.gophar.ui.mydoctor.PrivateDoctorActivity;

class SignContractTask extends AsyncTask<Void, Void, Void> {
    final DoctorDetailActivity2 activity;
    private Exception error;

    SignContractTask(DoctorDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog.showDialog("处理中");
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.getAppClient().signDoctor(activity.account, activity.rootId);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // familyDoctorTask is cleared and the progress dialog dismissed whatever the outcome,
        // before the result is examined.
        activity.familyDoctorTask = null;
        activity.progressDialog.dismiss();

        if (error == null) {
            if (activity.freeConsult) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                activity.startActivity(new Intent(activity, PrivateDoctorActivity.class));
            }
            activity.toastShortInfo("签约成功!");
        } else {
            // API error code -31 goes to showDuplicateSignDialog; any other failure, including
            // exceptions that are not ApiException, shows its message as a toast.
            if (error instanceof ApiException && ((ApiException) error).getCode() == -31) {

                activity.showDuplicateSignDialog();

            } else {
                activity.toastShortInfo(error.getMessage());
            }
        }
    }
}
