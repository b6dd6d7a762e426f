/*
 * Queries the stores carrying the activity's drug and scan near the given coordinates off the main
 * thread. Back on the main thread it sorts and shows them, toggles the empty message, and either
 * completes or fails the loading view.
 */
package com.welvidex.gophar.ui.medicine;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.StoreInfo;

import java.util.List;

class DrugStoreLoadTask extends AsyncTask<Void, Void, List<StoreInfo>> {
    final DrugStoresOnSaleActivity activity;
    final double latitude;
    final double longitude;
    Exception error;

    DrugStoreLoadTask(DrugStoresOnSaleActivity activity, double latitude, double longitude) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    protected List<StoreInfo> doInBackground(Void... params) {
        List<StoreInfo> result = null;
        try {
            result = activity.getAppClient().queryStoresForDrug(activity.drugId, activity.scanId, latitude, longitude);
        } catch(Exception e){
            error = e;
        }
        return result;
    }
    protected void onPostExecute(List<StoreInfo> result) {
        super.onPostExecute(result);
        activity.searchTask = null;

        if (error == null) {
            // A non-empty result is sorted and replaces the activity's list before the adapter is
            // notified. An empty result keeps the previous list and only shows the empty message.
            if(result.size() != 0){
                activity.sortStores(result);
                activity.stores = result;
                activity.storeAdapter.notifyDataSetChanged();
                activity.emptyText.setVisibility(View.GONE);
            } else{
                activity.emptyText.setVisibility(View.VISIBLE);
            }
            activity.loadView.completeLoad();
        } else{
            // On failure the loading view shows the error message instead of completing.
            activity.loadView.setError(error.getMessage());
        }
    }
}
