/*
 * Fetches a doctor's detail for DoctorDetailActivity and moves its LoadView from loading to either
 * the bound content or an error message. onPreExecute starts the loading state on the UI thread
 * and doInBackground calls getDoctorDetail. onPostExecute then uses the stored exception to choose
 * between completeLoad followed by bindDoctor, or setError.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;

import com.welvidex.model.DoctorDetail;

class LoadDoctorDetailTask extends AsyncTask<Void, Void, DoctorDetail> {
    final DoctorDetailActivity activity;
    final String doctorId;
    Exception error;

    LoadDoctorDetailTask(DoctorDetailActivity activity, String doctorId) {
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
        activity.detailTask = null;
        if (error == null) {
            activity.loadView.completeLoad();
            activity.bindDoctor(doctor);
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
