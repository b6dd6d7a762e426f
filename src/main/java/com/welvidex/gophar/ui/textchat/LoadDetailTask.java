/*
 * Fetches the doctor detail for the evaluation screen's account in the background and binds it to
 * the screen when it arrives. An error is shown as a toast; a null result without an error changes
 * nothing. No progress dialog is shown for this load.
 */
package com.welvidex.gophar.ui.textchat;

import android.os.AsyncTask;

import com.welvidex.model.DoctorDetail;

class LoadDetailTask extends AsyncTask<Void, Void, DoctorDetail> {
    final EvaluateActivity activity;
    Exception error;

    LoadDetailTask(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DoctorDetail doInBackground(Void... params) {
        DoctorDetail result = null;
        try {
            result = activity.getAppClient().getDoctorDetail(activity.account);
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(DoctorDetail doctorDetail) {
        super.onPostExecute(doctorDetail);
        activity.loadTask = null;
        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        } else if (doctorDetail != null) {
            activity.bindDoctorInfo(doctorDetail);
        }
    }
}
