/*
 * Saves a disease entry of the given kind and text in the background, with the activity's submit
 * progress shown meanwhile. When done it clears submitTask and dismisses progressDialog, then
 * either toasts the error message or returns RESULT_OK and finishes the activity.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

class SaveDiseaseTask extends AsyncTask<Void, Void, Void> {
    final EditDiseaseActivity activity;
    final int kind;
    final String text;
    Exception error;

    SaveDiseaseTask(EditDiseaseActivity activity, int kind, String text) {
        this.activity = activity;
        this.kind = kind;
        this.text = text;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return save();
    }

    protected Void save() {
        try {
            activity.getAppClient().saveDisease(kind, text);
        } catch (Exception e) {
            error = e;
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        activity.showSubmitProgress();
    }

    @Override
    protected void onPostExecute(Void result) {
        finishSave(result);
    }

    protected void finishSave(Void result) {
        // Clearing submitTask lets DiseaseCancelListener and later submits see no task running.
        activity.submitTask = null;
        activity.progressDialog.dismiss();

        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
