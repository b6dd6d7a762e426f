/*
 * Adds a new medical history entry with the given type, title and detail in the background. On
 * success the activity returns RESULT_OK and finishes; on failure the error message is toasted and
 * the activity stays open.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

class SaveHistoryEntryTask extends AsyncTask<Void, Void, Void> {
    final EditMedicalHistoryActivity activity;
    final int type;
    final String title;
    final String detail;
    Exception error;

    SaveHistoryEntryTask(EditMedicalHistoryActivity activity, int type, String title, String detail) {
        this.activity = activity;
        this.type = type;
        this.title = title;
        this.detail = detail;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return save();
    }

    protected Void save() {
        try {
            activity.getAppClient().addMedicalHistory(type, title, detail);
        } catch (Exception e) {
            error = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        finishSave(result);
    }

    protected void finishSave(Void result) {
        // Cleared first so the activity can submit again after a failure; this task uses saveTask,
        // separate from loadTask and updateTask.
        activity.saveTask = null;

        if (error == null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
