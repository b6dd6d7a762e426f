/*
 * Posts blood pressure, pulse, meal state, blood sugar, height and weight in one request, then
 * finishes with RESULT_OK or toasts the error.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

class AddPatientDataSubmitTask extends AsyncTask<Void, Void, Void> {
    final AddPatientDataActivity activity;
    /**
     * Set on the worker thread and read in onPostExecute on the UI thread.
     */
    Exception error;

    /**
     * 构造方法。
     */
    AddPatientDataSubmitTask(AddPatientDataActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            activity.getAppClient().addPatientData(activity.systolic, activity.diastolic, activity.pulseRate, activity.mealState, activity.bloodSugar, activity.height, activity.weight);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Reset so AddPatientDataSaveListener starts a new task on the next tap, including after a
        // failure.
        activity.task = null;
        if (error == null) {
            activity.toastShortInfo("提交成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
