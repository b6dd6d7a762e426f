/*
 * When the progress dialog is cancelled, stops the code resend and clears the task and dialog
 * references.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class ResetPasswordCheckCodeCancelListener implements DialogInterface.OnCancelListener {
    final ResetPasswordCheckCodeActivity activity;

    ResetPasswordCheckCodeCancelListener(ResetPasswordCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Expects sendCodeTask to be set whenever this dialog is cancelled; the cancelled task's
        // own cleanup will not run.
        activity.sendCodeTask.cancel(true);
        activity.sendCodeTask = null;
        activity.progressDialog = null;
    }
}
