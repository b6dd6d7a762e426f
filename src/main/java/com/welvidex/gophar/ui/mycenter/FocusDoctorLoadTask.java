/*
 * Fetches a list of doctor summaries from the fragment's app client on a background thread, then
 * fills the fragment's adapter on the UI thread. The loading view is started before the fetch and
 * either completed with results or given the exception's message.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.DoctorSummary;

import java.util.List;

class FocusDoctorLoadTask extends AsyncTask<Void, Void, List<DoctorSummary>> {

    final FocusDoctorFragment fragment;
    /**
     * Set on the background thread when the fetch throws; applyDoctors reads it to choose the
     * error path, since the list is then null.
     */
    Exception error;

    FocusDoctorLoadTask(FocusDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.loadView.startLoad();
    }

    @Override
    protected List<DoctorSummary> doInBackground(Void... params) {
        List<DoctorSummary> doctors = null;
        try {
            doctors = fragment.getAppClient().getFocusDoctors();
        } catch (Exception e) {
            error = e;
        }
        return doctors;
    }

    @Override
    protected void onPostExecute(List<DoctorSummary> doctors) {
        applyDoctors(doctors);
    }

    protected void applyDoctors(List<DoctorSummary> doctors) {
        // Cleared on both success and failure, so the fragment stops holding this finished task.
        fragment.loadTask = null;
        if (error == null) {
            fragment.loadView.completeLoad();
            // An empty result shows the no-focus layout, but the adapter is still cleared below.
            if (doctors.size() == 0) {
                fragment.noFocusLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.noFocusLayout.setVisibility(View.GONE);
            }
            // Clearing before adding replaces the shown doctors rather than appending to the
            // previous load.
            fragment.doctorAdapter.clearDoctors();
            fragment.doctorAdapter.addDoctors(doctors);
        } else {
            fragment.loadView.setError(error.getMessage());
        }
    }

}
