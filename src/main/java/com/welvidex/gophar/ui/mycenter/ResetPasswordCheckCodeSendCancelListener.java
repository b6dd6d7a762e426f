/*
 * When the progress dialog is cancelled, stops any running password reset submit and clears the
 * task and dialog references.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class ResetPasswordCheckCodeSendCancelListener implements DialogInterface.OnCancelListener {
    final ResetPasswordCheckCodeActivity activity;

    ResetPasswordCheckCodeSendCancelListener(ResetPasswordCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.resetTask != null) {
            // ResetPasswordSubmitTask's onSubmitted does not run after cancel, so resetTask is
            // cleared here so a new submit can start.
            activity.resetTask.cancel(true);
            activity.resetTask = null;
        }
        activity.progressDialog = null;
    }
}
