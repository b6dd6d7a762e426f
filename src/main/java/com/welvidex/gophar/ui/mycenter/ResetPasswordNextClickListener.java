/*
 * Starts the registered-account check for the entered phone when Next is tapped.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.View;

class ResetPasswordNextClickListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    ResetPasswordNextClickListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String phone = activity.getPhoneNumber();
        // A null phone skips the tap, and a non-null checkTask means a check is already running,
        // so repeated taps start only one.
        if (phone != null && activity.checkTask == null) {
            // The dialog is shown before the task starts, because the task dismisses
            // activity.progress when it finishes.
            activity.showVerifyingDialog();
            activity.checkTask = activity.startPhoneCheckTask(phone);
        }
    }
}
