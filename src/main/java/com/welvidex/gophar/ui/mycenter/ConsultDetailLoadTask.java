/*
 * Loads one consultation's detail in the background and binds it into the detail activity.
 * onPreExecute shows the loading view, and fetchDetail calls the server and keeps any exception in
 * error. On the UI thread, showDetail either completes the load and binds the data, or shows the
 * error message in the load view.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;

import com.welvidex.model.ConsultationDetail;

class ConsultDetailLoadTask extends AsyncTask<Void, Void, ConsultationDetail> {
    final ConsultDetailActivity activity;
    final long consultId;
    Exception error;

    ConsultDetailLoadTask(ConsultDetailActivity activity, long consultId) {
        super();
        this.activity = activity;
        this.consultId = consultId;
    }

    @Override
    protected ConsultationDetail doInBackground(Void... params) {
        return fetchDetail(params);
    }

    @Override
    protected void onPostExecute(ConsultationDetail result) {
        showDetail(result);
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    protected ConsultationDetail fetchDetail(Void... params) {
        ConsultationDetail detail = null;
        try {
            detail = activity.getAppClient().getConsultRecordDetail(consultId);
        } catch (Exception e) {
            error = e;
        }

        return detail;
    }

    protected void showDetail(ConsultationDetail detail) {
        // This is cleared first in both outcomes, so the retry listener, which only starts a load
        // while this is null, can start another one.
        activity.loadTask = null;
        if (error == null) {
            activity.loadView.completeLoad();
            activity.consultDetail = detail;
            activity.bindConsultDetail(activity.consultDetail);

            // Drug information is shown only for health consultations.
            if (activity.healthConsult) {
                activity.showDrugs(detail);
            }
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
