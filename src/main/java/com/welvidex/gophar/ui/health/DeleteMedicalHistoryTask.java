/*
 * Deletes the medical history entry with the given id in the background; on success the activity
 * returns RESULT_OK and finishes, on failure the error message is toasted.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

class DeleteMedicalHistoryTask extends AsyncTask<Void, Void, Void> {
    final EditMedicalHistoryActivity activity;
    final long id;
    Exception error;

    DeleteMedicalHistoryTask(EditMedicalHistoryActivity activity, long id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return delete();
    }

    protected Void delete() {
        try {
            activity.getAppClient().deleteMedicalHistory(id);
        } catch (Exception e) {
            // The exception is kept rather than thrown so the UI-thread step can report it.
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        finishDelete(result);
    }

    protected void finishDelete(Void result) {
        // Cleared first so a later delete can start after a failure.
        activity.loadTask = null;

        if (error == null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
