/*
 * Loads the caller's doctor detail for the incoming-call screen in the background, using the
 * activity's account. On the main thread it then clears callTask and either shows the caller or
 * toasts the error message.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;

import com.welvidex.model.DoctorDetail;

/**
 * Name:咨询详细加载<br/>
 * Function:更新UI。<br/>
 */
class LoadConsultDetailTask extends AsyncTask<Void, Void, DoctorDetail> {

    final RecieveTelActivity activity;
    Exception error;

    LoadConsultDetailTask(RecieveTelActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DoctorDetail doInBackground(Void... params) {
        return loadConsult(params);
    }

    @Override
    protected void onPostExecute(DoctorDetail pharmacist) {
        showConsult(pharmacist);
    }

    protected DoctorDetail loadConsult(Void... params) {
        DoctorDetail result = null;
        try {
            result = activity.getAppClient().getDoctorDetail(activity.account);
        } catch (Exception e) {
            // The exception is kept for showConsult on the main thread, and result stays null.
            error = e;
        }
        return result;
    }

    protected void showConsult(DoctorDetail pharmacist) {
        super.onPostExecute(pharmacist);
        activity.callTask = null;
        if (error == null) {
            activity.pharmacist = pharmacist;
            activity.showCaller(pharmacist);
            // A notification is raised only while the screen is not resumed and the call not yet
            // answered.
            if (!activity.resumed && !activity.answered) {
                activity.showNotification();
            }
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
