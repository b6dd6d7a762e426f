/*
 * Looks up DoctorDetail for the given key through the service's session on a worker thread. Then,
 * on the main thread, it clears service.accountTask and, only when no exception occurred, stores
 * the result in consultInfo and sends status broadcast 1.
 */
package com.welvidex.gophar.service;

import android.os.AsyncTask;

import com.welvidex.model.DoctorDetail;

/**
 * 获取咨询信息任务
 */
class FetchConsultTask extends AsyncTask<Void, Void, DoctorDetail> {

    final ConsultService service;
    final String key;

    Exception error;

    FetchConsultTask(ConsultService service, String key) {
        this.service = service;
        this.key = key;
    }

    @Override
    protected DoctorDetail doInBackground(Void... params) {
        //网络操作
        DoctorDetail doctor = null;
        try {
            doctor = service.getSession().getDoctorDetail(key);
        }
        catch (Exception e) {
            error = e;
            e.printStackTrace();
        }
        return doctor;
    }

    @Override
    protected void onPostExecute(DoctorDetail doctor) {
        service.accountTask = null;
        // After a failure consultInfo keeps its previous value and no broadcast is sent.
        if (error == null) {
            service.consultInfo = doctor;
            service.sendStatusBroadcast(1);
        }
    }
}
