/*
 * Fetches doctor counts for SimpleConsultActivity in the background: getDoctorNum3 is used when
 * the filter index is above 0, getDoctorNum otherwise. On success it shows the free and total
 * counts and then calls loadMore with the same load mode. On failure it stops a pull refresh (mode
 * 2) and shows the error on the load view. Mode 0 starts the load view's indicator first.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;

import com.welvidex.model.DoctorCount;

class ConsultInfoTask extends AsyncTask<Void, Void, DoctorCount> {
    final SimpleConsultActivity activity;
    final int loadMode;
    Exception error;

    ConsultInfoTask(SimpleConsultActivity activity, int loadMode) {
        this.activity = activity;
        this.loadMode = loadMode;
    }

    protected DoctorCount doInBackground(Void[] params) {
        DoctorCount count = null;

        try {
            if (activity.getFilterIndex() > 0)
                count = activity.getAppClient().getDoctorNum3(activity.getFilterIndex(), activity.keyId);
            else {
                count = activity.getAppClient().getDoctorNum(0, activity.keyId);
            }
        } catch (Exception e) {
            // The exception is stored, not thrown, so that showInfo can check it on the UI thread.
            this.error = e;
        }
        return count;
    }

    protected void onPostExecute(DoctorCount result) {
        showInfo(result);
    }

    protected void onPreExecute() {
        if (loadMode == 0)
            activity.loadView.startLoad();
    }

    protected void showInfo(DoctorCount result) {
        // Clearing doctorListTask lets RetryClickListener2 start a new count load.
        activity.doctorListTask = null;
        if (error == null) {
            activity.onlineText.setText("" + result.getFreeDoctor());
            activity.totalText.setText("" + result.getAllDoctor());

            activity.loadMore(loadMode);
        } else {
            if (loadMode == 2) {
                activity.refreshLayout.setRefreshing(false);
            }
            activity.loadView.setError(error.getMessage());
        }
    }
}
