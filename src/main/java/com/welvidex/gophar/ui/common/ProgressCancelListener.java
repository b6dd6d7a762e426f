/*
 * Cancel handler for a progress dialog in CordovaActivity. It stops whichever of the two
 * background tasks, paramTask or shareTask, is still running.
 */
package com.welvidex.gophar.ui.common;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final CordovaActivity activity;

    ProgressCancelListener(CordovaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Each task is checked for null on its own because either one may be absent. After
        // cancel(true), which may interrupt the worker thread, the field is set to null so later
        // checks see no task in flight.
        if (activity.paramTask != null) {
            activity.paramTask.cancel(true);
            activity.paramTask = null;
        }
        if (activity.shareTask != null) {
            activity.shareTask.cancel(true);
            activity.shareTask = null;
        }
    }
}
