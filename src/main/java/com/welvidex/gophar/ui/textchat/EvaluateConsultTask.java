/*
 * Finishes the current consult with the doctor's account in the background, behind a wait dialog.
 * On success it opens the evaluation screen for the same consult; on failure the screen stays as
 * is and the error message is shown as a toast.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.gophar.ui.message.PushReceiver;

class EvaluateConsultTask extends AsyncTask<Void, Void, Void> {
    final ConsultByTextActivity activity;
    Exception error;

    EvaluateConsultTask(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showWaitDialog();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Requires consultation and its consult info to be loaded, since both are dereferenced
            // here on the worker thread.
            activity.getTxtConsultClient().finishConsult(activity.businessId,
                    activity.consultation.getConsultInfo().getDocAccount());
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.initTask = null;
        activity.progressDialog.dismiss();
        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        } else {
            // Before opening evaluation with request code 777777, sets the push receiver's
            // consultReceived flag. An empty account is passed if no consult info exists.
            PushReceiver.consultReceived = true;
            activity.startActivityForResult(new Intent(activity, EvaluateActivity.class)
                            .putExtra("account", activity.consultation.getConsultInfo() != null ?
                                    activity.consultation.getConsultInfo().getDocAccount() : "")
                            .putExtra("key_id", activity.businessId),
                    777777);
        }
    }
}
