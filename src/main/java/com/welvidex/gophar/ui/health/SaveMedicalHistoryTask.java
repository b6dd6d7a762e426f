/*
 * Sends an edited DiseaseRecord as an update in the background. On success the activity returns
 * RESULT_OK and finishes; on failure the error message is toasted and the activity stays open for
 * another try.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

import com.welvidex.model.DiseaseRecord;

class SaveMedicalHistoryTask extends AsyncTask<Void, Void, Void> {
    final EditMedicalHistoryActivity activity;
    final DiseaseRecord history;
    Exception error;

    SaveMedicalHistoryTask(EditMedicalHistoryActivity activity, DiseaseRecord history) {
        this.activity = activity;
        this.history = history;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return save();
    }

    protected Void save() {
        try {
            activity.getAppClient().updateMedicalHistory(history);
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
        // updateTask is cleared whether or not the update worked, so a new update can start
        // afterwards.
        activity.updateTask = null;

        if (error == null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
