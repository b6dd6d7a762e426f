/*
 * Cancelling the login progress dialog cancels a running login task with interruption and clears
 * the reference so a new login can start.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener{

    final LoginActivity activity;

    LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.loginTask != null) {
            activity.loginTask.cancel(true);
            activity.loginTask = null;
        }
    }
}
