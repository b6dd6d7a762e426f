/*
 * Loads the family-doctor list for DoctorListActivity in the background. The activity's load view
 * shows progress first; on success it completes and the adapter gets the list, and on failure it
 * shows the exception message.
 */
package com.welvidex.gophar.ui.mydoctor;

import android.os.AsyncTask;

import com.welvidex.model.DoctorSummary;

import java.util.List;

class DoctorListTask extends AsyncTask<Void, Void, List<DoctorSummary>> {
    final DoctorListActivity activity;
    /**
     * Set in doInBackground when the fetch throws; null means the list arrived.
     */
    Exception error;

    DoctorListTask(DoctorListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    @Override
    protected List<DoctorSummary> doInBackground(Void... params) {
        try {
            return activity.getAppClient().getPrivateDoctors();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<DoctorSummary> doctors) {
        // Clearing the field lets the activity start another load, for example a retry.
        activity.task = null;
        if (error == null) {
            activity.loadView.completeLoad();
            activity.adapter.setDoctors(doctors);
        } else {
            // Only the message is shown; a failed load does not clear the adapter's current list.
            activity.loadView.setError(error.getMessage());
        }
    }
}
