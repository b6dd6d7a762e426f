/*
 * Fetches the allergy entries for one type in the background. On the UI thread it hands them to
 * the detail activity's adapter, or shows the error on the load view.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;

import com.welvidex.model.DrugSummary;

import java.util.List;

class AllergyListLoadTask extends AsyncTask<Void, Void, List<DrugSummary>> {

    final AllergyDetailActivity activity;
    /**
     * Despite its name, this holds the allergy type given to the constructor, and it is the value
     * sent to getAllergyHistoryList.
     */
    final int allergyId;

    Exception error;

    AllergyListLoadTask(AllergyDetailActivity activity, int allergyType) {
        this.activity = activity;
        this.allergyId = allergyType;
    }

    @Override
    protected List<DrugSummary> doInBackground(Void... params) {
        List<DrugSummary> retResult = null;
        try {
            retResult = activity.getAppClient().getAllergyHistoryList(allergyId);
        } catch (Exception e) {
            error = e;
        }
        return retResult;
    }

    @Override
    protected void onPostExecute(List<DrugSummary> retList) {
        // Cleared on both outcomes so AllergyDeleteTask and other callers can schedule a new load.
        activity.loadTask = null;
        if (error == null) {
            activity.loadView.completeLoad();
            activity.adapter.setItems(retList);
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

}
