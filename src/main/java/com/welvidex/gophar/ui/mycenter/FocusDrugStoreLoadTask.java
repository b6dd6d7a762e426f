/*
 * Fetches the followed drug stores on a worker thread through the host activity's client. It
 * starts the fragment's load view first. On the UI thread it clears loadTask, toggles the
 * no-follow layout, and hands the list to the adapter, or puts the error message on the load view.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.StoreInfo;

import java.util.List;

class FocusDrugStoreLoadTask extends AsyncTask<Void, Void, List<StoreInfo>> {

    final FocusDrugStoreFragment fragment;
    Exception error;

    FocusDrugStoreLoadTask(FocusDrugStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.loadView.startLoad();
    }

    @Override
    protected List<StoreInfo> doInBackground(Void... params) {
        List<StoreInfo> drugStores = null;
        try {
            // This goes through fragment.activity, which is set in onAttach. The fragment must
            // therefore be attached when the task runs.
            drugStores = fragment.activity.getAppClient().getFocusStores();
        } catch (Exception e) {
            error = e;
        }
        return drugStores;
    }

    @Override
    protected void onPostExecute(List<StoreInfo> drugStores) {
        applyDrugStores(drugStores);
    }

    protected void applyDrugStores(List<StoreInfo> drugStores) {
        // Cleared before the result is applied, so the retry button works again after both success
        // and error.
        fragment.loadTask = null;
        if (error == null) {
            fragment.loadView.completeLoad();
            // A null list with no exception would throw here. Success assumes the client returns a
            // list, even if it is empty.
            if (drugStores.size() == 0) {
                fragment.noFocusLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.noFocusLayout.setVisibility(View.GONE);
            }
            // The fragment's list is replaced, not appended to, and the adapter reads the new list
            // on notify.
            fragment.drugStores = drugStores;
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.loadView.setError(error.getMessage());
        }
    }
}
