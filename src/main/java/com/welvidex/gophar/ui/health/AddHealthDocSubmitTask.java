/*
 * Creates a health record in the background from the activity's time, hospital, department and
 * doctor fields. On success it opens GoToDoctorDetailActivity for the new case id with show_all
 * set, then finishes with RESULT_OK.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * 添加病历提交。
 */
class AddHealthDocSubmitTask extends AsyncTask<Void, Void, Long> {
    final AddHealthDocActivity activity;
    private Exception error;

    /**
     * 构造方法。
     */
    AddHealthDocSubmitTask(AddHealthDocActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        // Stays null when the request throws; error then decides which branch onPostExecute takes.
        Long caseId = null;
        try {
            caseId = activity.getAppClient().addHealthDoc(activity.time, activity.hospital, activity.department, activity.doctor);
        } catch (Exception e) {
            error = e;
        }
        return caseId;
    }

    @Override
    protected void onPostExecute(Long result) {
        // Cleared before the dialog is dismissed so a new submit can start after a failure.
        activity.task = null;
        activity.progress.dismiss();
        if (error == null) {
            activity.timeChosen = true;
            activity.startActivity(new Intent(activity, GoToDoctorDetailActivity.class).putExtra("case_id", result).putExtra("show_all", true));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
