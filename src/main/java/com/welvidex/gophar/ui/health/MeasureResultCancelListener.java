/*
 * When the dialog is cancelled, stops any running upload, allowing interruption, and drops the
 * activity's reference to it. After that, back navigation finishes the screen directly.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class MeasureResultCancelListener implements DialogInterface.OnCancelListener {
    final MeasureResultActivity activity;

    MeasureResultCancelListener(MeasureResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.uploadTask != null) {
            activity.uploadTask.cancel(true);
            activity.uploadTask = null;
        }
    }
}
