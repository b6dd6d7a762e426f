/*
 * Loads one page of consultation history and applies it to the history list in one of three modes.
 * Mode 0 drives the full-screen load view, mode 1 appends the next page, and mode 2 refreshes from
 * the top. onPreExecute picks the page and resets the end-of-data flag, and loadList fetches in
 * the background, keeping any exception in error. showList then stops the matching spinner,
 * replaces or extends the adapter's items, and marks the end of the data when a page comes back
 * short.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.ConsultationBrief;

import java.util.List;

class ConsultHistoryLoadTask extends AsyncTask<Void, Void, List<ConsultationBrief>> {
    final ConsultHistoryActivity activity;
    final int mode;
    Exception error = null;
    /**
     * This stays 0, the first page, unless mode is 1.
     */
    int offset = 0;

    ConsultHistoryLoadTask(ConsultHistoryActivity activity, int mode) {
        super();
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected List<ConsultationBrief> doInBackground(Void... params) {
        return loadList(params);
    }

    @Override
    protected void onPostExecute(List<ConsultationBrief> result) {
        showList(result);
    }

    @Override
    protected void onPreExecute() {
        if (mode == 0) {
            activity.loadView.startLoad();
        }
        if (mode == 1) {
            // The page index comes from the rows already shown; 45 rows with a page size of 20
            // give 2.
            offset = activity.historyAdapter.getCount()
                    / activity.pageSize;
        } else {
            // Modes 0 and 2 start from the top, so any earlier end-of-data state is cleared.
            activity.refreshLayout.setNoMoreData(false);
        }
    }

    protected List<ConsultationBrief> loadList(Void... params) {
        List<ConsultationBrief> list = null;

        try {
            list = activity.getAppClient().searchConsultRecords(
                    activity.pageSize, offset);
        } catch (Exception e) {
            error = e;
        }

        return list;
    }

    protected void showList(List<ConsultationBrief> list) {
        activity.loadTask = null;
        activity.loadView.completeLoad();
        // On failure the list is left untouched. Mode 0 shows the error in the load view, while
        // the other modes stop their spinner and show a brief crouton message.
        if (error != null) {
            if (mode == 0) {
                activity.loadView.setError(error.getMessage());
            } else {
                if (mode == 1) {
                    activity.refreshLayout.setLoading(false);
                } else {
                    activity.refreshLayout.setRefreshing(false);
                }
                activity.showCrouton(error.getMessage(), 1000);
            }
        } else {
            if (mode == 0) {
                // The empty layout is updated only in mode 0; a mode 2 refresh that returns
                // nothing leaves it as it was.
                if (list.size() == 0) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyLayout.setVisibility(View.GONE);
                }
            }
            if (mode == 2) {
                activity.historyAdapter.clearItems();
                activity.loading = false;
            }
            if (mode == 0) {
                activity.historyAdapter.clearItems();
                activity.loading = false;
            }
            // Mode 1 appends to the existing rows. Modes 0 and 2 cleared the rows just above, so
            // these items replace them.
            activity.historyAdapter.addItems(list);
            if (mode == 1) {
                activity.refreshLayout.setLoading(false);
            } else if (mode == 2) {
                activity.refreshLayout.setRefreshing(false);
            }
            // A page shorter than pageSize means there are no more rows, for example 7 rows for a
            // page size of 20. In that case loading becomes true and the layout stops offering
            // more.
            if (list.size() < activity.pageSize) {
                activity.loading = true;
                activity.refreshLayout.setNoMoreData(true);
            }
        }
    }
}
