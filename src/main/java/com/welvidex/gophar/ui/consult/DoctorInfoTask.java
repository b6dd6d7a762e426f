/*
 * Fetches the free and total doctor counts for the selected department, using 1 in place of an id
 * of 0, and shows them in onlineText and totalText. It then passes the same mode to requestList so
 * the doctor list loads next. On failure the exception is kept, and its message is shown in
 * loadView instead of loading the list.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;

import com.welvidex.model.DoctorCount;

class DoctorInfoTask extends AsyncTask<Void, Void, DoctorCount> {
    final ConsultDoctorActivity activity;
    // 0: first load, 1: load more, 2: pull-down refresh
    final int mode;
    Exception error;

    DoctorInfoTask(ConsultDoctorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        if (mode == 0)
            activity.loadView.startLoad();
    }

    @Override
    protected DoctorCount doInBackground(Void... params) {
        return loadDoctor(params);
    }


    @Override
    protected void onPostExecute(DoctorCount result) {
        showDoctor(result);
    }

    protected DoctorCount loadDoctor(Void... params) {
        DoctorCount dc = null;
        try {
            if (activity.selectedDepartment.getId() != 0l)
                dc = activity.getAppClient().getDepartmentDoctorCount(activity.selectedDepartment.getId(), activity.keyId);
            else
                dc = activity.getAppClient().getDoctorNum(1, activity.keyId);

        } catch (Exception e) {
            error = e;
        }
        return dc;
    }

    protected void showDoctor(DoctorCount dc) {
        // Cleared first so the retry button, which starts a load only when loadTask is null, works
        // again.
        activity.loadTask = null;
        if (error == null) {
            activity.onlineText.setText("" + dc.getFreeDoctor());
            activity.totalText.setText("" + dc.getAllDoctor());
            activity.requestList(mode);
        } else {
            if (mode == 2)
                activity.refreshLayout.setRefreshing(false);
            activity.loadView.setError(error.getMessage());
        }
    }


}
