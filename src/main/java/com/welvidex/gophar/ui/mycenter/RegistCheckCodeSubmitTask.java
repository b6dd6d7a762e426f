/*
 * Registers an account in the background from phone, account name, code, password and location,
 * then logs in with that account and password. On the UI thread it dismisses the progress dialog.
 * On success it records the login, sets RESULT_OK and closes the screen; otherwise it toasts the
 * error.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.os.AsyncTask;

class RegistCheckCodeSubmitTask extends AsyncTask<Void, Void, String> {
    final String phone;
    final String account;
    final String code;
    final String password;
    final double latitude;
    final double longitude;
    final RegistCheckCodeActivity activity;
    Exception error;

    RegistCheckCodeSubmitTask(RegistCheckCodeActivity activity, String phone, String account, String code, String password, double latitude, double longitude) {
        this.activity = activity;
        this.phone = phone;
        this.account = account;
        this.code = code;
        this.password = password;
        this.latitude = latitude;
        this.longitude = longitude;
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
            // Login runs only if registration did not throw; a failure in either step leaves token
            // null and sets error.
            activity.getAppClient().register(phone, account, code, password, latitude, longitude);
            token = activity.getAppClient().userLogin(account, password, "2.11.14.0401");
        } catch (Exception e) {
            error = e;
        }
        return token;
    }

    protected void onSubmitted(String token) {
        // Cleared before the result is handled so the cancel listener and the activity see no
        // running task.
        activity.registerTask = null;
        activity.progress.dismiss();
        if (error == null) {
            // No profile is passed here, unlike RegistSubmitTask, which fetches one before
            // reporting the login.
            activity.getGopharApplication().onLoginSuccess(token, null, account);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else
            activity.toastShortInfo(error.getMessage());
    }
}
