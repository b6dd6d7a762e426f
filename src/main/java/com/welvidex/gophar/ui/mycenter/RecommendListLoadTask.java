/*
 * Loads one page of ten recommendations off the main thread and merges it into the recommendation
 * screen's adapter. Type 0 is the first load behind the full-screen loading view, 1 appends the
 * next page after a pull-up, and 2 is a pull-down refresh. On the main thread it clears the
 * activity's loadTask, then updates the empty placeholder, adapter and refresh layout, and turns
 * off further paging when a page comes back short.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.Prescription;

import java.util.List;

/**
 * 处方的历史记录
 */
class RecommendListLoadTask extends AsyncTask<Void, Void, List<Prescription>> {
    final RecommendActivity activity;
    final int type;
    int offset = 0;
    Exception error;

    RecommendListLoadTask(RecommendActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected List<Prescription> doInBackground(Void... voids) {
        return loadRecords(voids);
    }

    @Override
    protected void onPostExecute(List<Prescription> prescriptions) {
        deliverRecords(prescriptions);
    }

    @Override
    protected void onPreExecute() {
        if (type == 0) {
            activity.loadView.startLoad();
        }
        // 上拉就直接加载10条
        if (type == 1) {
            // The offset counts the full pages already shown: 30 records give 30 / 10 = 3.
            offset = activity.adapter.getCount() / 10;
        }

        if (type == 0 || type == 2) {
            activity.refreshLayout.setNoMoreData(false);// 刷新就不检测是否加载完成
        }
    }

    protected List<Prescription> loadRecords(Void... voids) {
        List<Prescription> records = null;
        try {
            // Errors are stored for deliverRecords, and the returned list then stays null.
            records = activity.getAppClient().getRecommends(10, offset);
        } catch (Exception e) {
            error = e;
        }
        return records;
    }

    protected void deliverRecords(List<Prescription> records) {
        activity.loadTask = null;
        // The loading view is completed for every type, before errors are handled.
        activity.loadView.completeLoad();
        if (error != null) { // 错误的情况
            if (type == 0) {
                activity.loadView.setError(error.getMessage());
            } else {
                if (type == 1) {
                    activity.refreshLayout.setLoading(false);// 关闭上拉，显示下拉
                } else {
                    activity.refreshLayout.setRefreshing(false);// 关闭下拉，显示上拉
                }
                activity.showCrouton(error.getMessage(), 1000);
            }
        } else {
            if (type == 0) {
                if (records.size() == 0) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyLayout.setVisibility(View.GONE);
                }
            }
            if (type == 2) {
                // A refresh or first load replaces the list; clearRecords notifies the list view,
                // and addRecords notifies it again.
                activity.adapter.clearRecords();
                activity.loading = false;
            }
            if (type == 0) {
                activity.adapter.clearRecords();
                activity.loading = false;
            }

            activity.adapter.addRecords(records);

            if (type == 1) {
                activity.refreshLayout.setLoading(false);

            } else if (type == 2) {
                activity.refreshLayout.setRefreshing(false);
            }
            // Fewer than ten records, for example 4, means the end has been reached, so the
            // activity's loading flag is set and the refresh layout stops offering more.
            if (records.size() < 10) {
                activity.loading = true;
                activity.refreshLayout.setNoMoreData(true);
            }
        }
    }
}
