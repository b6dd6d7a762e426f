/*
 * Loads pages of health-assessment summaries for HealthAssessActivity. A flag of 1 means first
 * load or pull-to-refresh and always asks for page 1. Any other flag asks for the page after the
 * items already shown. The result either creates the activity's adapter, replaces its items or
 * appends to them. The activity's loading field then records whether the last page was short, and
 * the empty-state layout appears when nothing is listed.
 */
package com.welvidex.gophar.ui.mydoctor;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.HealthAssessAbstract;

import java.util.List;

class HealthAssessLoadTask extends AsyncTask<Void, Void, List<HealthAssessAbstract>> {
    final HealthAssessActivity activity;
    // 1: first load or refresh, 0: next page
    final int flag;
    Exception error;

    HealthAssessLoadTask(HealthAssessActivity activity, int flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    protected void onPreExecute() {
        // The full-screen loading view only appears before the first page; later loads rely on the
        // refresh layout's own indicators.
        if (activity.adapter == null)
            activity.loadView.startLoad();
        // The empty-state layout is hidden before each load and shown again afterwards only if the
        // list is still empty.
        activity.noDataLayout.setVisibility(View.GONE);
    }

    @Override
    protected List<HealthAssessAbstract> doInBackground(Void... params) {
        try {
            // Pages are 15 items, so the next page is count / 15 + 1; with 30 items shown this
            // asks for page 3.
            int page = (flag == 1 || activity.adapter == null) ? 1 : activity.adapter.getCount() / 15 + 1;
            return activity.getAppClient().getHealthAssessAbstracts(page, 15);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<HealthAssessAbstract> list) {
        activity.task = null;
        // Only the indicator matching the kind of load is reset: refresh for flag 1, load-more
        // otherwise.
        if (flag == 1)
            activity.refreshLayout.setRefreshing(false);
        else
            activity.refreshLayout.setLoading(false);
        if (error != null) {
            // Without an adapter nothing is on screen, so the error goes to the load view; with
            // items shown, a toast keeps the list visible.
            if (activity.adapter == null)
                activity.loadView.setError(error.getMessage());
            else
                activity.toastShortInfo(error.getMessage());
            return;
        }
        activity.loadView.completeLoad();
        if (activity.adapter == null) {
            // The first successful result creates AssessAdapter as an inner instance of the
            // activity and attaches it.
            activity.adapter = activity.new AssessAdapter(list);
            activity.listView.setAdapter(activity.adapter);
        } else if (flag == 1) {
            // A refresh replaces the items; a next-page load appends them.
            activity.adapter.setItems(list);
        } else {
            activity.adapter.addItems(list);
        }
        // A page with fewer than 15 items means no further pages, e.g. 8 items set loading to true
        // and 15 leave it false.
        activity.loading = list.size() < 15;
        activity.refreshLayout.setNoMoreData(activity.loading);
        if (activity.adapter.getCount() == 0)
            activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}
