/*
 * Runs one page of a name search for the medicine activity and merges that page into its result
 * adapter. Mode 0 is the first load, 1 appends the next page and 2 replaces the list. onPreExecute
 * picks the page offset, doInBackground fetches, and onPostExecute closes the matching refresh
 * indicator and updates the activity's hasMore flag.
 */
package com.welvidex.gophar.ui.medicine;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.DrugInfo2;

import java.util.List;

class MedicineListTask extends AsyncTask<Void, Void, List<DrugInfo2>> {
    final MedicineActivity activity;
    final int mode;
    final String keyword;
    /**
     * Stays 0 except in mode 1, where onPreExecute sets it before the background fetch reads it.
     */
    int offset = 0;
    Exception error;

    MedicineListTask(MedicineActivity activity, int mode, String keyword) {
        this.activity = activity;
        this.mode = mode;
        this.keyword = keyword;
    }

    protected List<DrugInfo2> doInBackground(Void... params) {
        List<DrugInfo2> result = null;
        try {
            result = activity.getAppClient().searchDrugsByName(keyword, activity.pageSize,offset);
        } catch(Exception e){
            error = e;
        }
        return result;
    }
    protected void onPostExecute(List<DrugInfo2> result) {
        activity.searchTask = null;
        activity.windowView.setVisibility(View.GONE);
        if (error != null) {
            activity.toastShortInfo(error.getMessage());
            // 关闭刷新控件
            if (mode == 1) {
                activity.refreshLayout.setLoading(false);
            } else {
                activity.refreshLayout.setRefreshing(false);
            }
        } else{
            // A refresh empties the adapter and resets hasMore before the new page is added.
            if (mode == 2) {
                activity.resultAdapter.clear();
                activity.hasMore = false;
            }
            if(result.size() == 0){
                activity.toastShortInfo("没有数据");
            }
            activity.resultAdapter.addItems(result);
            // 关闭刷新控件
            if (mode == 0) {
                activity.refreshLayout.setLoading(false);
            }
            if (mode == 1) {
                activity.refreshLayout.setLoading(false);
            } else if (mode == 2) {
                activity.refreshLayout.setRefreshing(false);
            }

            // A short page sets hasMore. With pageSize 15, a page of 9 rows sets it, while a full
            // page of 15 leaves it unchanged.
            if(result.size()<activity.pageSize){
                // 当所查询的记录结果数小于分页的数目，编程界面下拉加载更多时则不在加载
                activity.hasMore = true;
            }
        }


    }
    @Override
    protected void onPreExecute() {
        // 计算偏移值
        if (mode == 1) {
            // The offset is a page index, not a row count: with 30 rows shown and pageSize 15 it
            // is 2, the third page.
            offset = activity.resultAdapter.getCount() / activity.pageSize;
        }
    }

}
