/*
 * When its dialog is cancelled, cancels any running submit task and clears submitTask so a new
 * submit can start.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class DiseaseCancelListener implements DialogInterface.OnCancelListener {
    final EditDiseaseActivity activity;

    DiseaseCancelListener(EditDiseaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (activity.submitTask != null) {
            activity.submitTask.cancel(true);
            activity.submitTask = null;
        }
    }
}
