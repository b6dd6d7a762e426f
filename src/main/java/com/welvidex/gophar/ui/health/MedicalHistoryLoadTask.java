/*
 * Loads disease history records of one type in the background and drives the activity's load view:
 * loading at the start, complete with the records on success, or the error message on failure.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;

import com.welvidex.model.DiseaseRecord;

import java.util.List;

class MedicalHistoryLoadTask extends AsyncTask<Void, Void, List<DiseaseRecord>> {
    final MedicalHistoryActivity activity;
    final int type;
    Exception error;

    MedicalHistoryLoadTask(MedicalHistoryActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected List<DiseaseRecord> doInBackground(Void... params) {
        List<DiseaseRecord> list = null;
        try {
            list = activity.getAppClient().getDiseaseHistory(type);
        } catch (Exception e) {
            error = e;
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<DiseaseRecord> list) {
        // Clearing the handle lets the retry listener start a new load, since it only does so
        // while loadTask is null.
        activity.loadTask = null;
        if (error == null) {
            activity.loadView.completeLoad();
            activity.adapter.setData(list);
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background request, so the loading state appears first.
        activity.loadView.startLoad();
    }
}
