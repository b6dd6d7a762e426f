/*
 * Cancelling the pending dialog stops the screen's pending task, clears it and dismisses the
 * dialog; nothing happens when no task is pending.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnCancelListener{

    final InformationActivity activity;

    UploadCancelListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (activity.pendingTask != null) {
            activity.getPendingTask().cancel(true);
            activity.pendingTask = null;
            activity.pendingDialog.dismiss();
        }
    }
}
