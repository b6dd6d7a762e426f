/*
 * Resets the password in the background with the phone, code and new password, then logs in. On
 * success the UI thread records the login, sets RESULT_OK and closes the screen; otherwise it
 * toasts the error.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.os.AsyncTask;

class ResetPasswordSubmitTask extends AsyncTask<Void, Void, String> {
    final String phone;
    final String code;
    final String password;
    final ResetPasswordCheckCodeActivity activity;
    Exception error;

    ResetPasswordSubmitTask(ResetPasswordCheckCodeActivity activity, String phone, String code, String password) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return submit();
    }

    @Override
    protected void onPostExecute(String token) {
        onSubmitted(token);
    }

    protected String submit() {
        String token = null;
        try {
            // The phone is also the login account: both the reset and the login use it.
            activity.getAppClient().resetPassword(phone, code, password);
            token = activity.getAppClient().userLogin(phone, password, "2.11.14.0401");
        } catch (Exception e) {
            error = e;
        }
        return token;
    }

    protected void onSubmitted(String token) {
        // Cleared first so the cancel listener and activity see no running task.
        activity.resetTask = null;
        activity.progressDialog.dismiss();
        if (error == null) {
            activity.getGopharApplication().onLoginSuccess(token, null, phone);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else
            activity.toastShortInfo(error.getMessage());
    }
}
