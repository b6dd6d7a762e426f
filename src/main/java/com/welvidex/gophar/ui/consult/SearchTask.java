/*
 * Runs a doctor text search in the background with the given type, the keyword, keyId and the
 * app's stored longitude and latitude. Results are appended to SearchResultActivity's adapter. An
 * error shows as a crouton for 1000 ms and leaves the list unchanged.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.DoctorSummary;

import java.util.List;

class SearchTask extends AsyncTask<Void, Void, List<DoctorSummary>> {
    final SearchResultActivity activity;
    final int searchType;
    final String keyword;
    Exception error;

    SearchTask(SearchResultActivity activity, int searchType, String keyword) {
        this.activity = activity;
        this.searchType = searchType;
        this.keyword = keyword;
    }

    protected List<DoctorSummary> doInBackground(Void[] params) {
        List<DoctorSummary> docs = null;

        try {
            docs = activity.getAppClient().searchDoctorsByText(searchType, keyword, activity.keyId, activity.appData.getLongitude(), activity.appData.getLatitude());
        } catch (Exception e) {
            this.error = e;
        }
        return docs;
    }

    protected void onPostExecute(List<DoctorSummary> result) {
        showResults(result);
    }

    protected void showResults(List<DoctorSummary> result) {
        // Nulling searchTask marks that no search is in flight.
        activity.searchTask = null;
        if (error != null) {
            activity.showCrouton(error.getMessage(), 1000);
        } else {
            // The check looks only at this result, so an empty result shows the no-data layout
            // even if earlier appended rows remain.
            if (result.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
            }

            activity.resultAdapter.addDoctors(result);
        }
    }
}
