/*
 * Loads one page of ten doctors for a disease id in the background and feeds it to
 * DoctorListActivity2's adapter and refresh layout. Type 1 appends the next page, deriving the
 * page index from the adapter's current count; type 2 reloads from page 1 and replaces the list.
 * Any exception from the client is kept in error and shown as a toast once the task is back on the
 * UI thread.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.DoctorSummary;

import java.util.List;

class DoctorListTask extends AsyncTask<Void, Void, List<DoctorSummary>>
{
    final DoctorListActivity2 activity;
    final int type;
    final long doctorId;
    Exception error;
    /**
     * Pages are 1-based; a type 2 reload keeps page 1.
     */
    int pageIndex=1;

    DoctorListTask(DoctorListActivity2 activity, int type, long doctorId)
    {
        this.activity = activity;
        this.type = type;
        this.doctorId = doctorId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(type==2){
            // A fresh reload re-enables loading more, which an earlier short page had switched
            // off.
            activity.refreshLayout.setNoMoreData(false);
        }
        if(type == 1){
            // With 20 doctors loaded, 20/10 + 1 = 3, so page 3 is requested.
            pageIndex = activity.adapter.getCount()/10 + 1;
        }

        activity.showProgress(true);
        activity.emptyView.setVisibility(View.GONE);
    }

    @Override
    protected List<DoctorSummary> doInBackground(Void... params) {
        return fetchPage(params);
    }

    protected List<DoctorSummary> fetchPage(Void ...params)
    {
        List<DoctorSummary> doctors = null;
        try	{
            int pageSize = 10;
            doctors = activity.getAppClient().searchDoctorsByDiseaseId(doctorId,pageIndex, pageSize);
        }	catch(Exception e) {
            // The exception is kept for the UI-thread callback, and doctors stays null.
            error = e;
        }
        return doctors;
    }

    @Override
    protected void onPostExecute(List<DoctorSummary> doctors)
    {
        showResult(doctors);
    }


    protected void showResult(List<DoctorSummary> doctors) {
        super.onPostExecute(doctors);
        // The activity's task reference is cleared and its dialog dismissed whether the load
        // succeeded or failed.
        activity.loadTask = null;
        activity.progressDialog.dismiss();
        if(error == null)
        {
            if(type == 1)	{
                activity.adapter.appendDoctors(doctors);
                activity.refreshLayout.setLoading(false);
            }	else if(type == 2)	{
                activity.adapter.setDoctors(doctors);
                activity.refreshLayout.setRefreshing(false);
                activity.loadingMore = false;
                // Only a reload that returns nothing shows the empty view; an empty appended page
                // leaves the list as it is.
                if(doctors.size()==0){
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }

            // a short page means there is nothing more to load
            if(doctors.size() < 10) {
                activity.refreshLayout.setNoMoreData(true);
                activity.loadingMore = true;
            }
        }	else {
            // On failure only the indicator matching the type is stopped, and the list is left
            // unchanged.
            activity.toastShortInfo(error.getMessage());
            int mode = type;
            if(mode == 1)
                activity.refreshLayout.setLoading(false);
            else
                activity.refreshLayout.setRefreshing(false);
        }
    }
}
