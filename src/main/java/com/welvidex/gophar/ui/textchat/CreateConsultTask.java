/*
 * Submits a new consult in the background with the activity's attached pictures and submit
 * request, then opens the chat screen for the returned consult id. The progress UI depends on
 * whether pictures exist: the locator dialog when there are pictures, the plain progress dialog
 * when there are none. onPostExecute re-checks the list to dismiss the matching one, so the
 * picture list must not change while the task runs. A failure is kept in error and shown as a
 * toast.
 */
package com.welvidex.gophar.ui.textchat;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.gophar.ui.main.HealthFragment;
import com.welvidex.gophar.ui.message.PushReceiver;

class CreateConsultTask extends AsyncTask<Void, Void, Long> {
    final CommitUserInfoActivity activity;
    Exception error;

    CreateConsultTask(CommitUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity.pictures.size() > 0) {
            activity.locator.show();
            activity.locator.updateProgress(0, 1, activity.pictures.size());
        } else {
            activity.showProgress();
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        Long result = null;
        try {
            result = activity.getTxtConsultClient().createConsult(activity.pictures,
                    activity.submitRequest, activity);
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Long aLong) {
        super.onPostExecute(aLong);
        if (activity.pictures.size() > 0) {
            activity.locator.dismiss();
        } else {
            activity.progressDialog.dismiss();
        }
        activity.submitTask = null;
        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        } else {
            // On success it flags the health list for reload, reports RESULT_OK to the caller, and
            // replaces this screen with the chat for the new consult id, sent with type 1 and the
            // account and title.
            HealthFragment.allowReload = true;
            activity.setResult(Activity.RESULT_OK);
            activity.startActivity(new Intent(activity, ConsultByTextActivity.class)
                    .putExtra("BUSSINESS_ID", aLong)
                    .putExtra("account", activity.account)
                    .putExtra("title", activity.consultTitle)
                    .putExtra("type", 1));
            PushReceiver.notificationEnabled = true;
            activity.finish();
        }
    }

    @Override
    protected void onCancelled() {
    }
}
