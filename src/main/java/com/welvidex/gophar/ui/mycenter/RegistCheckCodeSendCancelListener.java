/*
 * When the progress dialog is cancelled, stops any running registration submit and clears the
 * activity's task and dialog references.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class RegistCheckCodeSendCancelListener implements DialogInterface.OnCancelListener {
    final RegistCheckCodeActivity activity;

    RegistCheckCodeSendCancelListener(RegistCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.registerTask != null) {
            // Once cancelled, RegistCheckCodeSubmitTask's onSubmitted does not run, so
            // registerTask is cleared here instead.
            activity.registerTask.cancel(true);
            activity.registerTask = null;
        }
        activity.progress = null;
    }
}
