/*
 * Loads one page of Article3 items from getDoctorRecommends in the background for
 * DoctorRecommendActivity. When it finishes, on the UI thread, it updates that activity's doctors
 * list, adapter, load view and refresh layout. The task reads and writes the activity's fields
 * directly. It clears activity.task when it finishes so the activity can start another load.
 */
package com.welvidex.gophar.ui.mydoctor;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.Article3;

import java.util.List;

class RecommendLoadTask extends AsyncTask<Void, Void, List<Article3>> {
    final DoctorRecommendActivity activity;
    // 0: first load, 1: refresh, 2: next page
    final int flag;
    Exception error;

    RecommendLoadTask(DoctorRecommendActivity activity, int flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    protected void onPreExecute() {
        if (flag == 0)
            activity.loadView.startLoad();
        activity.noDataLayout.setVisibility(View.GONE);
    }

    @Override
    protected List<Article3> doInBackground(Void... params) {
        try {
            // The next page number comes from how many items are already held. With pageSize 10
            // and 20 items loaded, page is 20/10+1 = 3. A first load or a refresh always asks for
            // page 1.
            int page = flag == 2 ? activity.doctors.size() / activity.pageSize + 1 : 1;
            return activity.getAppClient().getDoctorRecommends(page, activity.pageSize);
        } catch (Exception e) {
            error = e;
            // A null result with error set marks failure; onPostExecute checks error, not the
            // list.
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Article3> list) {
        // Cleared first so a new load may start, even when this one failed.
        activity.task = null;
        if (flag == 1)
            activity.refreshLayout.setRefreshing(false);
        else if (flag == 2)
            activity.refreshLayout.setLoading(false);
        // On failure the current list is left as it was. Only a first load shows the error in the
        // full-screen load view; a refresh or a next page shows a toast.
        if (error != null) {
            if (flag == 0)
                activity.loadView.setError(error.getMessage());
            else
                activity.toastShortInfo(error.getMessage());
            return;
        }
        activity.loadView.completeLoad();
        // A first load or refresh replaces the list; a next page appends to it.
        if (flag != 2)
            activity.doctors.clear();
        activity.doctors.addAll(list);
        activity.adapter.notifyDataSetChanged();
        // A page shorter than pageSize means the end was reached. With pageSize 10 and 7 items
        // returned, loading becomes true and the refresh layout is told there is no more data.
        activity.loading = list.size() < activity.pageSize;
        activity.refreshLayout.setNoMoreData(activity.loading);
        if (activity.doctors.isEmpty())
            activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}
