/*
 * Runs a name search for the keyword on a background thread and merges the page into
 * SearchMedicineActivity's adapter. loadType 1 appends the next page, any other value resets the
 * no-more-data flag, and 2 clears the list before adding. On completion it hides the activity's
 * windowView and reports errors and empty pages with toasts.
 */
package com.welvidex.gophar.ui.medicine;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.welvidex.model.DrugInfo2;

import java.util.List;

class MedicineSearchTask extends AsyncTask<Void, Integer, List<DrugInfo2>> {

    SearchMedicineActivity activity;
    private String keyword;
    int pageIndex = 0;
    int loadType;

    Exception error;

    MedicineSearchTask(SearchMedicineActivity activity, int loadType, String keyword) {
        this.activity = activity;
        this.loadType = loadType;
        this.keyword = keyword;
    }

    @Override
    protected void onPreExecute() {
        if (loadType == 1) {
            // pageIndex counts the full pages already shown; for example, 25 items with pageSize
            // 10 gives page 2.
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
            result = (activity.getAppClient().searchDrugsByName(keyword, activity.pageSize, pageIndex));
        } catch (Exception e) {
            // Captured for applyResult; result stays null in that case, so the error branch must
            // be checked before result is used.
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
        activity.windowView.setVisibility(View.GONE);
        if (error != null) {
            Toast.makeText(activity,error.getMessage(),Toast.LENGTH_LONG).show();
            if (loadType == 1) {
                activity.refreshLayout.setLoading(false);
            } else {
                activity.refreshLayout.setRefreshing(false);
            }
        } else {
            if (loadType == 2) {
                //清除之前的数据
                activity.adapter.clear();
                activity.noMoreData = false;
            }
            if(result.size()==0){
                Toast.makeText(activity,"没有数据",Toast.LENGTH_LONG).show();
            }
            activity.adapter.addItems(result);
            if (loadType == 1) {
                activity.refreshLayout.setLoading(false);
            } else if (loadType == 2) {
                activity.refreshLayout.setRefreshing(false);
            }
            // Fewer results than pageSize, including zero, marks the end of the list.
            if (result.size() < activity.pageSize) {
                activity.noMoreData = true;
                activity.refreshLayout.setNoMoreData(true);
            }
        }
    }
}
