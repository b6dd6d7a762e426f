/*
 * Fetches keyword suggestions for the typed text in the background and shows them in the
 * activity's list as items of kind 1, hiding the hot-words layout. Footer loading is turned off
 * before the request. A failure leaves the list as it was and shows no message.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.os.AsyncTask;

import com.welvidex.model.DictItem;

import java.util.List;

class DoctorSearchTask extends AsyncTask<Void, Void, List<DictItem>> {
    final DoctorListActivity activity;
    final String keyword;
    Exception error;

    DoctorSearchTask(DoctorListActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.refreshView.setFooterRefreshEnable(false);
    }

    @Override
    protected List<DictItem> doInBackground(Void... params) {
        List<DictItem> keywords = null;
        try {
            keywords = activity.getAppClient().getSuggestList(keyword);
        } catch (Exception ex) {
            error = ex;
        }
        return keywords;
    }

    @Override
    protected void onPostExecute(List<DictItem> keywords) {
        super.onPostExecute(keywords);
        // Cleared whether or not the request failed.
        activity.suggestTask = null;
        if (error == null) {
            activity.adapter.setItems(keywords, 1);
            activity.toggleHotLayout(false);
        }
    }
}
