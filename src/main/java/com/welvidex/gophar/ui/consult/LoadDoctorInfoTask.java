/*
 * Fetches a doctor's detail for DoctorDetailActivity2, stores it on the activity, binds it and
 * refreshes whether consulting is enabled. On failure the title falls back to the fixed
 * doctor-detail text and the LoadView shows the error message.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;

import com.welvidex.model.DoctorDetail;

class LoadDoctorInfoTask extends AsyncTask<Void, Void, DoctorDetail> {
    final DoctorDetailActivity2 activity;
    final String doctorId;
    Exception error;

    LoadDoctorInfoTask(DoctorDetailActivity2 activity, String doctorId) {
        this.activity = activity;
        this.doctorId = doctorId;
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    @Override
    protected DoctorDetail doInBackground(Void... args) {
        try {
            return activity.getAppClient().getDoctorDetail(doctorId);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(DoctorDetail doctor) {
        activity.doctorStatusTask = null;
        if (error == null) {
            activity.doctor = doctor;
            // For a logged-in user the LoadView is not completed here and keeps its loading state;
            // it is finished at this point only for users who are logged out.
            if (!activity.getLoginInfo().isLoggedIn()) {
                activity.loadView.completeLoad();
            }
            activity.bindDoctor(doctor);
            activity.updateConsultEnabled();
        } else {
            activity.titleText.setText("医生详情");
            activity.loadView.setError(error.getMessage());
        }
    }
}
