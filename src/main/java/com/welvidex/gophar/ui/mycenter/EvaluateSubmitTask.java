/*
 * Sends the user's evaluation comment for the activity's targetId on a worker thread. It shows the
 * activity's progress dialog before starting. On success it shows a success toast and finishes the
 * activity with RESULT_OK. On failure it shows the error's message.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.os.AsyncTask;

class EvaluateSubmitTask extends AsyncTask<Void, Void, Void> {

    final EvaluateActivity activity;
    final String comment;
    Exception error;

    EvaluateSubmitTask(EvaluateActivity activity, String comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.getAppClient().submitEvaluation(comment, activity.targetId);
        } catch (Exception e) {
            // The exception is stored rather than rethrown, so showSubmitResult on the UI thread
            // can tell success from failure. The Void result carries no data.
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showSubmitResult(result);
    }

    protected void showSubmitResult(Void result) {

        // Nulling the activity's task field marks the submission finished, the same state the
        // cancel listener leaves behind.
        activity.submitTask = null;
        activity.progressDialog.dismiss();
        if (error == null) {
            activity.toastShortInfo("提交成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
