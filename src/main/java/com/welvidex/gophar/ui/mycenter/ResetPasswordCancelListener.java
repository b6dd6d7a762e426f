/*
 * When the verifying dialog is cancelled, stops the running registered-account check.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class ResetPasswordCancelListener implements DialogInterface.OnCancelListener {
    final ResetPasswordActivity activity;

    ResetPasswordCancelListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.checkTask != null) {
            // The cancelled task's afterCheck will not run, so checkTask is cleared here so Next
            // can start a new check.
            activity.checkTask.cancel(true);
            activity.checkTask = null;
        }
    }
}
