/*
 * Loads one page of medicines for the activity's disease on a background thread and merges it into
 * the activity's adapter and refresh layout. loadType 0 is a first load that drives the
 * full-screen load view, 1 appends the next page, and 2 replaces the list. The task reads and
 * writes the activity's fields directly and clears activity.loadTask when it finishes.
 */
package com.welvidex.gophar.ui.medicine;

import android.os.AsyncTask;

import com.welvidex.model.DrugInfo2;

import java.util.List;

class MedicineListLoader extends AsyncTask<Void, Integer, List<DrugInfo2>> {

    MedicineInfoActivity activity;
    int pageIndex = 0;
    int loadType;

    Exception error;

    MedicineListLoader(MedicineInfoActivity activity, int loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    protected void onPreExecute() {
        if (loadType == 0) {
            activity.loadView.startLoad();
        }
        if (loadType == 1) {
            // The next page is derived from what is already shown: 40 items with pageSize 20 gives
            // pageIndex 2.
            pageIndex = activity.adapter.getCount() / activity.pageSize;
        } else {
            activity.refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    protected List<DrugInfo2> doInBackground(Void... voids) {
        return fetchMedicines();
    }

    protected List<DrugInfo2> fetchMedicines() {
        List<DrugInfo2> result = null;
        try {
            result = (activity.getAppClient().getMedicinesByDisease(activity.diseaseId, activity.pageSize, pageIndex));
        } catch (Exception e) {
            // Set on the worker thread and read in applyResult on the UI thread, where it selects
            // the error path instead of using the result.
            error = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<DrugInfo2> result) {
        applyResult(result);
    }

    protected void applyResult(List<DrugInfo2> result) {
        activity.loadTask = null;
        activity.loadView.completeLoad();
        if (error != null) {
            if (loadType == 0) {
                // A first load shows the message in the load view itself; later loads stop the
                // matching spinner and show a one-second crouton instead.
                activity.loadView.setError(error.getMessage());
            } else {
                if (loadType == 1) {
                    activity.refreshLayout.setLoading(false);
                } else {
                    activity.refreshLayout.setRefreshing(false);
                }
                {
                    activity.showCrouton(error.getMessage(), 1000);
                }

            }
        } else {

            if (loadType == 2) {
                //清除之前的数据
                activity.adapter.clear();
                activity.noMoreData = false;
            }
            activity.adapter.addItems(result);

            activity.refreshLayout.setLoading(false);

            if (loadType == 1) {
                activity.refreshLayout.setLoading(false);
            } else if (loadType == 2) {
                activity.refreshLayout.setRefreshing(false);
            }

            // A short page marks the end: 15 items with pageSize 20 sets noMoreData and tells the
            // layout there is nothing more to load.
            if (result.size() < activity.pageSize) {
                activity.noMoreData = true;
                activity.refreshLayout.setNoMoreData(true);
            }
        }
    }
}
