/*
 * Checks in the background that a phone number is registered and, when the per-number send limit
 * allows, sends it a reset code. Back on the UI thread it dismisses the progress dialog and then
 * either moves to code entry or toasts the failure message.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;

class CheckRegisteredAccountTask extends AsyncTask<Void, Void, Void> {
    final String phone;
    final ResetPasswordActivity activity;
    Exception error;

    CheckRegisteredAccountTask(ResetPasswordActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return checkAccount();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        afterCheck(aVoid);
    }

    protected Void checkAccount() {
        try {
            int isRegistered = activity.getAppClient().getAccountState(phone);
            // Any state other than 1 becomes an error whose message afterCheck shows as a toast.
            if (isRegistered != 1)
                throw new Exception("该手机号码未注册");
            // When canSendSms refuses, no code is sent and no error is set, so afterCheck still
            // moves on to code entry.
            if (ResetPasswordActivity.canSendSms(phone)) {
                activity.getAppClient().sendCheckCode(phone, 2);
                ResetPasswordActivity.recordSendTime(phone); //记录发送时间
            }

        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    protected void afterCheck(Void aVoid) {
        // Clearing checkTask lets ResetPasswordNextClickListener start a new check.
        activity.checkTask = null;
        activity.progress.dismiss();
        if (error == null)
            activity.goToCheckCode(phone);
        else
            activity.toastShortInfo(error.getMessage());
    }
}
