/*
 * Cancelling the save dialog stops a running save task, clears it and drops the dialog reference.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class SaveCancelListener implements DialogInterface.OnCancelListener{

    final InformationEditActivity activity;

    SaveCancelListener(InformationEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.saveTask != null) {
            activity.saveTask.cancel(true);
            activity.saveTask = null;
        }
        // The dialog reference is cleared even when no task was running, matching what
        // SaveInfoTask does after dismissing it.
        activity.progressDialog = null;
    }
}
