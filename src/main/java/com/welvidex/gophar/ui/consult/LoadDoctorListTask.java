/*
 * Loads the department list for ConsultDoctorActivity's search filter and hands it to
 * filterAdapter, or shows the error as a short toast. filterTask is cleared on both outcomes, so
 * it stays set only while the request runs or after a cancel.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;

import com.welvidex.model.IdNameItem;

import java.util.List;

class LoadDoctorListTask extends
    AsyncTask<Void, Void, List<IdNameItem>> {
    final ConsultDoctorActivity activity;
    Exception error;

    LoadDoctorListTask(ConsultDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<IdNameItem> doInBackground(Void... args) {
        try {
            return activity.getAppClient().getDepartmentsForSearch();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<IdNameItem> lists) {
        activity.filterTask = null;

        if (error == null) {
            activity.filterAdapter.setDepartments(lists);
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
