/*
 * Loads one 25-record page of blood sugar records for BloodSugarActivity. Mode 1 resets paging and
 * replaces the list. Mode 2 works out the next page from the adapter's count and appends it. After
 * loading, it updates the end-of-data flags, the empty view and whichever refresh or loading
 * indicator the mode started.
 */
package com.welvidex.gophar.ui.measure.history;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.BodyMeasure;

import java.util.List;

class LoadBloodSugarTask extends AsyncTask<Void, Integer, List<BodyMeasure>> {
    final BloodSugarActivity activity;
    final int mode;
    int pageIndex = 1;
    Exception error;

    LoadBloodSugarTask(BloodSugarActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        if (mode == 1) {
            // A refresh clears the layout's end-of-data state so load-more works again.
            activity.refreshLayout.setNoMoreData(false);
        }
        if (mode == 2) {
            // The next page number comes from the records already shown. For example, 50 records
            // give 50 / 25 + 1 = 3. A count that is not a multiple of 25, such as 30, gives page 2
            // again.
            pageIndex = (activity.adapter.getCount() / 25 + 1);
        }
    }

    @Override
    protected List<BodyMeasure> doInBackground(Void[] params) {
        return loadSugar(params);
    }

    @Override
    protected void onPostExecute(List<BodyMeasure> result) {
        showSugar(result);
    }

    protected List<BodyMeasure> loadSugar(Void... params) {
        String token = activity.getAppClient().getToken();
        List<BodyMeasure> result = null;
        try {
            result = activity.getAppClient().getBodyMeasures(pageIndex, 25, token);
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    protected void showSugar(List<BodyMeasure> sugar) {
        activity.loadTask = null;
        activity.loadView.completeLoad();
        if (error == null) {
            if (mode == 2) {
                activity.adapter.addRecords(sugar);
                activity.refreshLayout.setLoading(false);
            } else if (mode == 1) {
                activity.adapter.clear();
                activity.adapter.addRecords(sugar);
                activity.refreshLayout.setRefreshing(false);
                // A refresh resets the end flag, which the short-page check below may then set
                // again.
                activity.noMoreData = false;
            }

            // A page shorter than 25 records marks the end in both the layout and the activity, in
            // either mode.
            if (sugar.size() < 25) {
                activity.refreshLayout.setNoMoreData(true);
                activity.noMoreData = true;
            }
            // The empty view depends on the adapter's total, not on this page, so an empty
            // load-more page keeps the list.
            if (activity.adapter.getCount() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
            }
        } else {
            activity.loadView.setError(error.getMessage());
            // On failure, only the indicator that this mode started is stopped.
            if (mode == 2) {
                activity.refreshLayout.setLoading(false);
            } else {
                activity.refreshLayout.setRefreshing(false);
            }
        }
    }
}
