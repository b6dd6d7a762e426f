/*
 * Loads hot words for the search screen in the background, with footer loading turned off first.
 * On success the activity stores them and builds and refreshes the hot-words view; on failure the
 * saved history is shown in the list as kind-1 items and the empty view is hidden.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

class OptionsLoadTask extends AsyncTask<Void, Void, List<String>> {
    final DoctorListActivity activity;
    Exception error;

    OptionsLoadTask(DoctorListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.refreshView.setFooterRefreshEnable(false);
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> keywords = null;
        try {
            keywords = activity.getAppClient().getHotWords();
        } catch (Exception ex) {
            error = ex;
        }
        return keywords;
    }

    @Override
    protected void onPostExecute(List<String> keywords) {
        super.onPostExecute(keywords);
        // Cleared before the result is used, on success and failure alike.
        activity.hotWordsTask = null;
        if (error == null) {
            activity.hotWords = keywords;
            activity.buildHotWordsView();
            activity.refreshHotWords();
        } else {
            activity.adapter.setItems(activity.loadHistory(), 1);
            activity.emptyView.setVisibility(View.GONE);
        }
    }
}
