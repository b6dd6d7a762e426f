/*
 * Loads one page of up to 10 doctors for a disease id in the background and puts them into the
 * activity's list. A pageType of 0 replaces the list and any other value appends to it.
 * onPreExecute picks the page and shows the progress dialog, and doInBackground calls the app
 * client and keeps any exception. onPostExecute dismisses the dialog, clears the activity's
 * searchTask and then either updates the list or toasts the error.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.DoctorSummary;

import java.util.List;

class DoctorFilterTask extends AsyncTask<Void, Void, List<DoctorSummary>> {
    final DoctorListActivity activity;
    final int pageType;
    final long doctorId;
    int page = 1;
    Exception error;

    DoctorFilterTask(DoctorListActivity activity, int pageType, long doctorId) {
        this.activity = activity;
        this.pageType = pageType;
        this.doctorId = doctorId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Example for the page below: with 20 items listed, page is 20 / 10 + 1 = 3; with 25
        // items, integer division also gives 3.
        if (pageType == 1) {
            // next page after the items already listed, 10 per page
            page = activity.adapter.getCount() / 10 + 1;
        }
        // A first-page load turns footer loading back on, since a short page may have switched it
        // off earlier.
        if (page == 1) {
            activity.refreshView.setFooterRefreshEnable(true);
        }
        activity.showProgress(true);
    }

    @Override
    protected List<DoctorSummary> doInBackground(Void... params) {
        List<DoctorSummary> doctors = null;
        try {
            doctors = activity.getAppClient().searchDoctorsByDiseaseId(doctorId, page, 10);
        } catch (Exception ex) {
            error = ex;
        }
        return doctors;
    }

    @Override
    protected void onPostExecute(List<DoctorSummary> doctors) {
        super.onPostExecute(doctors);
        activity.progress.dismiss();
        activity.searchTask = null;
        activity.refreshView.stopRefresh();
        if (error == null) {
            // Marks the list as filled by this task; DoctorPageTask sets 1 here instead.
            activity.searchType = 2;
            // A page with fewer than 10 doctors is taken as the last one, so footer loading stops.
            if (doctors.size() < 10) {
                activity.refreshView.setFooterRefreshEnable(false);
            }
            if (pageType == 0) {
                activity.adapter.setItems(doctors, 2);
                if (doctors.size() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                activity.adapter.addDoctors(doctors);
            }
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
