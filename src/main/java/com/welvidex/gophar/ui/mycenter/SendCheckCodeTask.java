/*
 * Resends a registration code in the background, then dismisses the dialog and updates the resend
 * button on the UI thread.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;

import com.welvidex.api.ApiException;

class SendCheckCodeTask extends AsyncTask<Void, Void, Void> {
    final String phone;
    final RegistCheckCodeActivity activity;
    Exception error;

    SendCheckCodeTask(RegistCheckCodeActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return sendCode();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        afterSendCode(aVoid);
    }

    protected Void sendCode() {
        try {
            activity.getAppClient().sendCheckCode(phone, 1);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    protected void afterSendCode(Void aVoid) {
        activity.resendTask = null;
        activity.progress.dismiss();
        // Calling equals on the expected message means a null error message cannot throw. An error
        // with API error -11's message is treated like success and starts the countdown.
        if (error == null || ApiException.getErrorMessage(-11).equals(error.getMessage())) {
            activity.resendButton.setEnabled(false);
            activity.resendTimer.start();
        }else if(ApiException.getErrorMessage(-16).equals(error.getMessage())) {
            activity.toastShortInfo(error.getMessage());
            activity.resendButton.setEnabled(false);
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
