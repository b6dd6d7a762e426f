/*
 * Fetches the lab report list off the UI thread and fills the report screen with it. onPreExecute
 * shows the loading view, doInBackground calls the app client and keeps any exception in a field,
 * and onPostExecute, back on the UI thread, either hands the list to the adapter or shows the
 * error message.
 */
package com.welvidex.gophar.ui.healthreport;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.LabReport;

import java.util.List;

class LoadReportsTask extends AsyncTask<Void, Void, List<LabReport>> {
    final ReportActivity activity;
    /**
     * Set only by doInBackground on failure and read in onPostExecute to choose the error branch.
     */
    Exception error;

    LoadReportsTask(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.setVisibility(View.VISIBLE);
        activity.loadView.startLoad();
    }

    @Override
    protected List<LabReport> doInBackground(Void... voids) {
        try {
            return activity.getAppClient().getReportList();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<LabReport> result) {
        // Cleared first, on success or failure, so RetryClickListener can start a new load
        // afterwards.
        activity.loadTask = null;
        if (error == null) {
            activity.loadView.completeLoad();
            activity.loadView.setVisibility(View.GONE);
            activity.adapter.setItems(result);
            activity.noDataLayout.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
