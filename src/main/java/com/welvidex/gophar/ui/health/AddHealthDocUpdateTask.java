/*
 * Sends the edited time, hospital, department and doctor for the case held in caseDetail. On
 * success it finishes with RESULT_OK, unlike AddHealthDocSubmitTask it opens no detail screen.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * 就诊记录更新。
 */
class AddHealthDocUpdateTask extends AsyncTask<Void, Void, Void> {
    final AddHealthDocActivity activity;
    private Exception error;

    /**
     * 构造方法。
     */
    AddHealthDocUpdateTask(AddHealthDocActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // caseDetail must be set before this task runs, because its case id selects the record
            // to update.
            activity.getAppClient().updateHealthDoc(activity.caseDetail.getCaseId(), activity.time, activity.hospital, activity.department, activity.doctor);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.progress.dismiss();
        activity.task = null;

        // On failure the screen stays open with its fields intact so the user can retry.
        if (error == null) {
            activity.timeChosen = true;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
