/*
 * When the manage screen's progress dialog is cancelled, cancels the task in pendingTask (the
 * delete task set by ConfirmDeleteListener) and clears the field so a later delete can start.
 */
package com.welvidex.gophar.ui.address;

import android.content.DialogInterface;

class CancelLoadListener implements DialogInterface.OnCancelListener {

    final AddressManageActivity activity;

    CancelLoadListener(AddressManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (activity.pendingTask != null) {
            activity.pendingTask.cancel(true);
            activity.pendingTask = null;
        }
    }
}
