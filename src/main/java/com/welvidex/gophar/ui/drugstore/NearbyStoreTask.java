/*
 * Queries stores near a longitude and latitude in the background for DrugStoreActivity. Back on
 * the UI thread, it sets each store's distance from the activity's current position, sorts the
 * stores and replaces storeList with them. The activity's queryLogSaved flag stops further log
 * saves once one has succeeded. nearbyTask is cleared whenever results are delivered.
 */
package com.welvidex.gophar.ui.drugstore;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.welvidex.model.StoreInfo;

import java.util.Collections;
import java.util.List;

class NearbyStoreTask extends AsyncTask<Void, Void, List<StoreInfo>>
{
    final double longitude;
    final double latitude;
    final DrugStoreActivity activity;
    Exception error;

    NearbyStoreTask(DrugStoreActivity activity, double longitude, double latitude)	{
        this.activity = activity;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    protected List<StoreInfo> doInBackground(Void... params)
    {
        return loadStores(params);
    }

    protected List<StoreInfo> loadStores(Void ...params)
    {
        List<StoreInfo> stores = null;
        try {
            // A task already cancelled when it starts returns null without querying.
            if(!isCancelled()) {
                stores = activity.getAppClient().queryNearbyStores(longitude, latitude);

                // the query is logged only once per activity
                if(!activity.queryLogSaved){
                    // If saving the log throws, error is set even though stores were fetched, so
                    // only the error toast is shown.
                    activity.getAppClient().saveQueryStoreLog(longitude, latitude);
                    activity.queryLogSaved = true;
                }
            }
        }	catch (Exception e)	{
            error = e;
        }
        return stores;
    }

    @Override
    protected void onPostExecute(List<StoreInfo> stores)
    {
        showStores(stores);
    }

    protected void showStores(List<StoreInfo> stores) {
        activity.nearbyTask = null;
        if(error == null)
        {
            if (stores.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
            }

            if(stores.size() > 0) {
                // onStoresLoaded receives the list before distances are set and before it is
                // sorted.
                activity.onStoresLoaded(stores);
                for(int i=0; i<stores.size(); ++i){
                    StoreInfo store = stores.get(i);
                    // The distance is cast to int, which drops any fraction.
                    store.setDistance((int) activity.getDistance(
                            store.getLongitude(), store.getLatitude(), activity.currentLongitude, activity.currentLatitude));
                }
                // The order comes from StoreInfo.compareTo, which the comparator delegates to.
                Collections.sort(stores, new StoreDistanceComparator(NearbyStoreTask.this));
                activity.storeList.clear();
                // Clearing first and then inserting at index 0 leaves storeList holding exactly
                // the sorted stores.
                activity.storeList.addAll(0, stores);
                activity.storeAdapter.notifyDataSetChanged();

            }
            else {

                String msg = "附近没有可提供咨询服务的药店";
                Log.i("DrugStoreActivity", msg);
            }
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
