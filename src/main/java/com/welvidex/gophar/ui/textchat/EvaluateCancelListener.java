/*
 * On dialog cancel, requests cancellation of the activity's commitTask if one is pending and nulls
 * the field, so a later check sees no task running.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.DialogInterface;

class EvaluateCancelListener implements DialogInterface.OnCancelListener {
    final EvaluateActivity activity;
    EvaluateCancelListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.commitTask != null) {
            activity.commitTask.cancel(true);
            activity.commitTask = null;
        }
    }
}
