/*
 * When the edit screen's progress dialog is cancelled, interrupts whichever of queryTask and
 * imageTask is running. It then nulls each field so the guards in AddressCommentCallback allow new
 * tasks.
 */
package com.welvidex.gophar.ui.address;

import android.content.DialogInterface;

class CancelTasksListener implements DialogInterface.OnCancelListener {

    final AddressEditActivity activity;

    CancelTasksListener(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (activity.queryTask != null) {
            activity.queryTask.cancel(true);
            activity.queryTask = null;
        }

        if (activity.imageTask != null) {
            activity.imageTask.cancel(true);
            activity.imageTask = null;
        }
    }
}
