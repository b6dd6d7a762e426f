/*
 * Loads allergy entries in the background, passing 99 to the client. On the UI thread it fills the
 * food, touch and drug text views from formatAllergens, or shows the error on the load view. The
 * load view's loading state starts in onPreExecute.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;

import com.welvidex.model.DrugSummary;

import java.util.List;

class AllergyHistoryLoadTask extends AsyncTask<Void, Void, List<DrugSummary>> {

    final AllergyHistoryActivity activity;
    Exception error;

    AllergyHistoryLoadTask(AllergyHistoryActivity _activity) {
        this.activity = _activity;
    }

    @Override
    protected List<DrugSummary> doInBackground(Void... params) {
        List<DrugSummary> retList = null;
        try {
            retList = activity.getAppClient().getAllergyHistoryList(99);

        } catch (Exception e) {
            error = e;
        }
        return retList;
    }


    @Override
    protected void onPostExecute(List<DrugSummary> result) {
        // Cleared before anything else so the retry button can start a new load after a failure.
        activity.loadTask = null;
        if (error == null) {
            activity.loadView.completeLoad();
            // formatAllergens must return at least three strings: index 0 goes to food, 1 to touch
            // and 2 to drug.
            activity.foodText.setText(activity.formatAllergens(result)[0]);
            activity.touchText.setText(activity.formatAllergens(result)[1]);
            activity.drugText.setText(activity.formatAllergens(result)[2]);
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

}
