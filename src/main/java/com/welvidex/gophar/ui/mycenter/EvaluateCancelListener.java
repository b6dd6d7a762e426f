/*
 * Stops the evaluation screen's pending submit task when its dialog is cancelled.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class EvaluateCancelListener implements DialogInterface.OnCancelListener {

    final EvaluateActivity activity;

    EvaluateCancelListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.submitTask != null) {
            activity.submitTask.cancel(true);
            // The field must be cleared here because cancel(true) makes the task run onCancelled
            // instead of onPostExecute, so the task never nulls it itself.
            activity.submitTask = null;
        }
    }

}
