/*
 * Fetches the receipt address list from the server in the background and drives the manage
 * screen's LoadView. The view shows a loading state before the request, then either an error or
 * completion. On success the list is handed to the activity, and an empty result shows
 * emptyLayout.
 */
package com.welvidex.gophar.ui.address;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.PatientProfile;

import java.util.List;

class LoadAddressListTask extends AsyncTask<Void, Void, List<PatientProfile>> {

    Exception error;
    final AddressManageActivity activity;

    LoadAddressListTask(AddressManageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<PatientProfile> doInBackground(Void... voids) {
        return loadList(voids);
    }

    @Override
    protected void onPostExecute(List<PatientProfile> patientProfiles) {
        showList(patientProfiles);
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    /**
     * Records the exception and returns null on failure, so showList checks error before it
     * touches the list.
     */
    protected List<PatientProfile> loadList(Void... voids) {
        try {
            return activity.getAppClient().getReceiptAddresses();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    protected void showList(List<PatientProfile> addresses) {
        // Cleared first so that RetryLoadListener and DeleteAddressTask can start a new load.
        activity.loadTask = null;
        if (error != null) {
            activity.loadView.setError(error.getMessage());
        } else {
            activity.loadView.completeLoad();
            activity.setAddresses(addresses);
            if (addresses.size() == 0) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
