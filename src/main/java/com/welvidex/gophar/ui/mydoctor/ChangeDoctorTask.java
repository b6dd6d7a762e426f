/*
 * Background task that submits a change of family doctor for ChangeDoctorActivity. A progress view
 * appears before the request, and the request uses the activity's doctorDetail account, the
 * privateDoctor sign id and the text from buildSelectedText. Afterwards the task clears the
 * activity's task field and closes the progress dialog. It then finishes with RESULT_OK, shows the
 * repeat dialog for API code -31, or toasts the error message.
 */
package com.welvidex.gophar.ui.mydoctor;

import android.app.Activity;
import android.os.AsyncTask;

import com.welvidex.api.ApiException;

class ChangeDoctorTask extends AsyncTask<Void, Void, Void> {
    final ChangeDoctorActivity activity;
    /**
     * Failure from the background call, set on the worker thread and read in onPostExecute.
     */
    Exception error;

    ChangeDoctorTask(ChangeDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // All three arguments are read from the activity on the worker thread, so doctorDetail
            // and privateDoctor must be set before the task runs.
            activity.getAppClient().replacePrivateDoctorOrder(activity.doctorDetail.getAccount(),
                    activity.privateDoctor.getSignId(), activity.buildSelectedText());
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The field is cleared before anything else so a new change can be started after a
        // failure.
        activity.task = null;
        activity.progress.dismiss();
        if (error == null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (error instanceof ApiException && ((ApiException) error).getCode() == -31) {
            activity.showRepeatDialog();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
