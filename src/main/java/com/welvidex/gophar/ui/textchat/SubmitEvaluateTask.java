/*
 * Submits a score and comment for the consult given by keyId and the doctor account, behind a
 * progress dialog. On success it hides the soft keyboard, returns RESULT_OK to the caller and
 * closes the evaluation screen. On failure the screen stays open and shows the error as a toast;
 * either way commitTask is cleared.
 */
package com.welvidex.gophar.ui.textchat;

import android.app.Activity;
import android.os.AsyncTask;

class SubmitEvaluateTask extends AsyncTask<Void, Void, Void> {
    final EvaluateActivity activity;
    final int score;
    final String comment;
    Exception error;

    SubmitEvaluateTask(EvaluateActivity activity, int score, String comment) {
        this.activity = activity;
        this.score = score;
        this.comment = comment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.getTxtConsultClient().submitEvaluation(activity.keyId, score, comment, activity.account);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        activity.progressDialog.dismiss();
        activity.commitTask = null;
        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        } else {
            activity.closeSoftKeys();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
