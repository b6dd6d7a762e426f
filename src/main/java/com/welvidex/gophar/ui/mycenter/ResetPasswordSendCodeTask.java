/*
 * Resends a password reset code in the background, then dismisses the dialog and updates the
 * resend button on the UI thread.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvidex.api.ApiException;

class ResetPasswordSendCodeTask extends AsyncTask<Void, Void, Void> {
    final String phone;
    final ResetPasswordCheckCodeActivity activity;
    Exception error;

    ResetPasswordSendCodeTask(ResetPasswordCheckCodeActivity activity, String phone) {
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
            activity.getAppClient().sendCheckCode(phone, 2);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    protected void afterSendCode(Void aVoid) {
        activity.sendCodeTask = null;
        activity.progressDialog.dismiss();
        // An error whose message equals API error -11's is handled like success: the button is
        // disabled and the countdown starts. TextUtils.equals also accepts a null message.
        if (error == null || TextUtils.equals(error.getMessage(), ApiException.getErrorMessage(-11))) {
            activity.resendButton.setEnabled(false);
            activity.countDownTimer.start();
        } else if(TextUtils.equals(error.getMessage(), ApiException.getErrorMessage(-16))) {
            activity.toastShortInfo(error.getMessage());
            activity.resendButton.setEnabled(false);
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
